/*
 * Teacher page for shared reading. onCreate builds the list once, with an adapter bound to
 * courseList, and onResume reloads the teacher info every time the screen returns, so coming back
 * from a course refreshes the counts. A response with err_code 0 fills the header views from data
 * and converts data.courseList with Gson into CourseListBean objects, which replace the contents
 * of courseList before notifyDataSetChanged; an empty result shows tv_empty. Tapping a row opens
 * Course_Detail with that bean as the "item" extra, and the header button opens Course_ReadList.
 */
package com.solderio.youeryuan.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.TeacherInfo_Entity;
import com.solderio.youeryuan.utils.Https;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 师生共读入口：班级老师和老师讲的课程；点课程看详情，右上角看已读课程
 */
public class Course_TeacherInfo extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView mlv;
    /**
     * Shared with CourseAdapter by reference; each reload clears and refills it before
     * notifyDataSetChanged, so the adapter never works from a stale copy.
     */
    private List<TeacherInfo_Entity.DataBean.CourseListBean> courseList = new ArrayList<>();
    private CourseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_teacherinfo);
        ((TextView) findViewById(R.id.tv_title)).setText("师生共读");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_readList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Course_TeacherInfo.this, Course_ReadList.class));
            }
        });
        mlv = findViewById(R.id.mlv);
        adapter = new CourseAdapter();
        // The adapter is attached while courseList is still empty; rows appear when the first load
        // calls notifyDataSetChanged.
        mlv.setAdapter(adapter);
        mlv.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means every return to this screen, such as back
        // from Course_Detail or Course_ReadList, fetches fresh data.
        loadData();
    }

    private void loadData() {
        RequestParams rp = new RequestParams("https://app.kidsread.example/litter/api/v1/sharingread/teacherInfo?");
        rp.setSslSocketFactory(Https.getSLLContext().getSocketFactory());
        rp.setHostnameVerifier(Https.hostnameVerifier);
        rp.addHeader("token", ShareUtil.getString("token"));
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A response without err_code defaults to -1 and toasts err_msg, or a fixed
                    // message when err_msg is absent too.
                    if (object.optInt("err_code", -1) != 0) {
                        ToastUtil3.showToast(Course_TeacherInfo.this, object.optString("err_msg", "返回值异常"));
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    ((TextView) findViewById(R.id.tv_name)).setText(data.optString("teacherName"));
                    ((TextView) findViewById(R.id.tv_desc)).setText(data.optString("desc"));
                    XImageUtils.display((ImageView) findViewById(R.id.iv_head), data.optString("headImg"), true);
                    // The JSONArray is turned back into JSON text so Gson can parse it; the
                    // TypeToken keeps the element type as CourseListBean.
                    List<TeacherInfo_Entity.DataBean.CourseListBean> list = new Gson().fromJson(data.optJSONArray("courseList").toString(),
                            new TypeToken<List<TeacherInfo_Entity.DataBean.CourseListBean>>() { }.getType());
                    // The list is replaced only after parsing has produced the new beans, so it is
                    // not emptied before the new data is ready.
                    courseList.clear();
                    courseList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // The empty placeholder follows the list after every load, so it hides again
                    // once courses appear.
                    findViewById(R.id.tv_empty).setVisibility(courseList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtil3.showToast(Course_TeacherInfo.this, R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, Course_Detail.class);
        // The whole bean goes in as an extra, which requires CourseListBean to be Serializable or
        // Parcelable for putExtra to accept it.
        intent.putExtra("item", courseList.get(position));
        startActivity(intent);
    }

    private class CourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courseList.size();
        }

        @Override
        public Object getItem(int position) {
            return courseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.course_teacherinfo_item, parent, false);
            }
            TeacherInfo_Entity.DataBean.CourseListBean item = courseList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_bookName)).setText(item.getCourseName());
            ((TextView) convertView.findViewById(R.id.tv_readCount)).setText(item.getListenerCourt() + "人看过");
            ((TextView) convertView.findViewById(R.id.tv_praiseCount)).setText(item.getLikes() + "人赞过");
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getTime()));
            XImageUtils.display((ImageView) convertView.findViewById(R.id.iv_src), item.getCover(), 8);
            return convertView;
        }
    }
}
