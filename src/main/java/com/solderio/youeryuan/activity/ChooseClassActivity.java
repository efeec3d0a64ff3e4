/*
 * Lets the user pick a school and then one of its classes, and returns the choice to the caller. A
 * search from the keyboard's search action or the search icon queries schools by keyword and lists
 * them in the single RecyclerView. Tapping a school stores its name and two numbers in fields and
 * loads its classes, which replace the school list in that same view. Tapping a class puts its id
 * and name, plus the stored school fields, into a result intent and finishes. loadData is a
 * separate lookup by one school number that fills the same fields and the school name label.
 */
package com.solderio.youeryuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.ClassListBean;
import com.solderio.youeryuan.bean.ClassList_Entity;
import com.solderio.youeryuan.bean.SchoolBean;
import com.solderio.youeryuan.view.MyItemDecoration;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChooseClassActivity extends AppCompatActivity implements
        TextView.OnEditorActionListener, View.OnClickListener {

    private TextView tv_schoolName;
    /**
     * Filled by loadData from the response's usermap list.
     */
    private List<ClassList_Entity.UsermapListBean> usermapList;
    /**
     * Set only by loadData; loadClassList builds its own local adapter under the same name.
     */
    private ClassListAdapter classListAdapter;
    /**
     * Written when a school row is tapped or by loadData, and read back when a class is chosen, so
     * a class tap returns the school picked last.
     */
    private String mainSchoolNo;
    private String partSchoolNo;
    private RecyclerView rlv;
    private EditText et_schoolName;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.acitivity_chooseclass);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_schoolName = (EditText) this.findViewById(R.id.et_schoolName);
        et_schoolName.setOnEditorActionListener(this);
        tv_schoolName = (TextView) this.findViewById(R.id.tv_schoolName);
        ImageView iv_search = (ImageView) this.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);


        Intent intent = this.getIntent();
        intent.getStringExtra("xybhao");
        intent.getStringExtra("fybhao");

        rlv = (RecyclerView) this.findViewById(R.id.rlv);

        // A vertical list; the same view later holds either schools or classes, depending on which
        // adapter was set last.
        rlv.setLayoutManager(new LinearLayoutManager(this));
        rlv.addItemDecoration(new MyItemDecoration(this));
    }

    private void loadData(String xybhao) {
        // Posts with the school number in the query string and parses the reply with Gson; a
        // status of 1 means success, and any other status shows the server's message.
        final HttpUtils httpUtils = new HttpUtils();
        String url = "http://app.schoolservice.example:8080/ParentService/SeachSchoolAndClassCtrl?sign=7002&schoolUniqueNo=" + xybhao;

        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                ClassList_Entity classList_entity = gson.fromJson(result, ClassList_Entity.class);
                int status = classList_entity.getStatus();
                if (status == 1) {
                    if (tv_schoolName.getVisibility() == View.GONE) {
                        tv_schoolName.setVisibility(View.VISIBLE);
                    }

                    mainSchoolNo = classList_entity.getMainSchoolNo();
                    partSchoolNo = classList_entity.getPartSchoolNo();
                    schoolName = classList_entity.getSchoolName();
                    tv_schoolName.setText(schoolName);
                    usermapList = classList_entity.getUsermapList();
                    // The adapter is created and attached only on the first success; later
                    // successes just notify the one already set.
                    if (classListAdapter == null) {
                        classListAdapter = new ClassListAdapter();
                        rlv.setAdapter(classListAdapter);
                    } else {
                        classListAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(ChooseClassActivity.this, classList_entity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ChooseClassActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a query; returning false leaves the event
        // unconsumed, so the editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String schoolName = et_schoolName.getText().toString().trim();
            getSchoolList(schoolName);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the search icon registers this listener, but the id is checked anyway; both search
        // paths send the trimmed text, which can be empty.
        if (v.getId() == R.id.iv_search) {
            String schoolName = et_schoolName.getText().toString().trim();
            getSchoolList(schoolName);
        }
    }

    /**
     * 查询学校
     */
    private void getSchoolList(String schoolName) {
        // Requests page 1 with a page size of 100, so at most the first 100 matches are asked for,
        // and the keyword is the trimmed field text.
        RequestParams params = new RequestParams("http://app.schoolservice.example:8080/ParentService/school/query?");
        params.addQueryStringParameter("keyword", schoolName);
        params.addQueryStringParameter("pageNo", String.valueOf(1));
        params.addQueryStringParameter("pageSize", String.valueOf(100));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("ChooseClassActivity", result);
                SchoolBean schoolBean = JSON.parseObject(result, SchoolBean.class);
                int code = schoolBean.getCode();
                // Code 0 means success. A fresh adapter is attached each time, replacing whatever
                // the list showed, including a class list; a null or empty school list, or any
                // other code, leaves the view unchanged with no message.
                if (code == 0) { //请求成功
                    List<SchoolBean.SchoolListBean.ListBean> list = schoolBean.getSchoolList()
                            .getList();
                    if (list != null && list.size() > 0) {
                        SchoolListAdapter schoolListAdapter = new SchoolListAdapter();
                        rlv.setAdapter(schoolListAdapter);
                        schoolListAdapter.setData(list);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are printed and the user is asked to check the network.
                ex.printStackTrace();
                Toast.makeText(ChooseClassActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Set from the chosen school row or by loadData, and returned under "schoolName" with the
     * picked class.
     */
    private String schoolName;

    /**
     * 请求班级列表
     */
    private void loadClassList(String schoolNo, String partSchoolNo) {
        RequestParams params = new RequestParams("http://app.schoolservice.example:8080/ParentService/school/listClazz?");
        params.addQueryStringParameter("mainSchoolNo", schoolNo);
        params.addQueryStringParameter("partSchoolNo", partSchoolNo);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("ChooseClassActivity", result);
                ClassListBean classListBean = JSON.parseObject(result, ClassListBean.class);
                int code = classListBean.getCode();
                if (code == 0) { //请求成功
                    // Classes arrive grouped by grade and are flattened in grade order: grades
                    // with 2 and 3 classes give one list of 5, with the first grade's classes
                    // first.
                    List<ClassListBean.GradeListBean.ClazzsBean> list = new ArrayList<>();
                    List<ClassListBean.GradeListBean> gradeList = classListBean.getGradeList();
                    for (ClassListBean.GradeListBean bean : gradeList) {
                        List<ClassListBean.GradeListBean.ClazzsBean> clazzs = bean.getClazzs();
                        list.addAll(clazzs);
                    }
                    // A new adapter replaces the school list in the same view, so the user can now
                    // tap a class.
                    ClassListAdapter classListAdapter = new ClassListAdapter();
                    rlv.setAdapter(classListAdapter);
                    classListAdapter.setData(list);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only printed, with no toast, and the list keeps showing the
                // schools.
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 学校适配器
     */
    private class SchoolListAdapter extends RecyclerView.Adapter<SchoolListAdapter.SchoolViewHolder> {
        /**
         * Null until setData runs, and getItemCount treats null as an empty list.
         */
        private List<SchoolBean.SchoolListBean.ListBean> list;

        @Override
        public SchoolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = getLayoutInflater().inflate(R.layout.school_item, parent, false);
            return new SchoolViewHolder(root);
        }

        @Override
        public void onBindViewHolder(SchoolViewHolder holder, int position) {
            final SchoolBean.SchoolListBean.ListBean listBean = list.get(position);
            String name = listBean.getName();
            holder.tv_schoolName.setText(name);
            // The click goes on the name text rather than the whole row, and the bound item is
            // captured so the tap uses that row's school.
            holder.tv_schoolName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are stored before the request so that the later class tap returns
                    // this school's data.
                    schoolName = listBean.getName();
                    mainSchoolNo = listBean.getMainSchoolNo();
                    partSchoolNo = listBean.getPartSchoolNo();
                    loadClassList(mainSchoolNo,partSchoolNo);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (list != null) {
                return list.size();
            } else {
                return 0;
            }
        }

        /**
         * Replaces the reference with the caller's list and redraws every row.
         */
        public void setData(List<SchoolBean.SchoolListBean.ListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        class SchoolViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_schoolName;

            public SchoolViewHolder(View itemView) {
                super(itemView);
                tv_schoolName = (TextView) itemView.findViewById(R.id.tv_schoolName);
            }
        }
    }

    /**
     * 班级适配器
     */
    private class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ClassListViewHolder> {
        private List<ClassListBean.GradeListBean.ClazzsBean> list;

        @Override
        public ClassListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = getLayoutInflater().inflate(R.layout.acitivity_chooseclass_item, parent, false);
            return new ClassListViewHolder(root);
        }

        @Override
        public void onBindViewHolder(ClassListViewHolder holder, int position) {
            ClassListBean.GradeListBean.ClazzsBean bean = list.get(position);
            final int clazzId = bean.getClazzId();
            final String clazzName = bean.getClazzName();
            holder.tv_className.setText(clazzName);
            // Each class row returns its own id and name, while the school fields are read at tap
            // time, so they reflect the school chosen last.
            holder.tv_className.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The result carries classId as an int and the other four extras as strings.
                    intent.putExtra("classId", clazzId);
                    intent.putExtra("className", clazzName);
                    intent.putExtra("xybhao", mainSchoolNo);
                    intent.putExtra("fybhao", partSchoolNo);
                    intent.putExtra("schoolName", schoolName);
                    // setResult comes before finish so that the RESULT_OK intent reaches the
                    // activity that started this one.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }

        public void setData(List<ClassListBean.GradeListBean.ClazzsBean> list) {
            this.list = list;
            notifyDataSetChanged();

        }

        class ClassListViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_className;

            public ClassListViewHolder(View itemView) {
                super(itemView);
                tv_className = (TextView) itemView.findViewById(R.id.tv_className);
            }
        }
    }

}
