/*
 * Shows one course record passed in as a serialized CourseListBean under the "item" extra: its
 * cover, name, like and view counts and time, plus a comment list fetched from the server.
 * loadData gets the record by historyId, stores its commentList and binds it through the inner
 * adapter, with a progress dialog shown for the length of each request. Tapping the comment label
 * opens CommentCommit for a result, and a successful comment triggers loadData again. Tapping the
 * like count posts a like and bumps the count kept in courseListBean. Tapping the top area or the
 * container opens Course_Play.
 */
package com.solderio.youeryuan.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.Course_Detail_Entity;
import com.solderio.youeryuan.bean.TeacherInfo_Entity;
import com.solderio.youeryuan.utils.Https;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.CustomProgressDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Course_Detail extends AppCompatActivity implements View.OnClickListener {
    private ListView mlv;
    private int historyId;
    /**
     * Replaced wholesale on each successful load; the adapter reads this field directly rather
     * than keeping its own copy.
     */
    private List<Course_Detail_Entity.DataBean.CommentListBean> commentList;
    private TextView tv_praiseCount;
    private boolean isLike;
    private CourseDetailAdapter adapter;
    private CustomProgressDialog cpd;
    /**
     * The intent item is kept so the like counter can be incremented in place after each
     * successful like.
     */
    private TeacherInfo_Entity.DataBean.CourseListBean courseListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        //评论
        TextView tv_comment = (TextView) findViewById(R.id.tv_comment_);
        //点击事件
        tv_comment.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("课程详情");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ImageView iv_src = (ImageView) findViewById(R.id.iv_src);
        mlv = (ListView) findViewById(R.id.mlv);
        TextView tv_bookName = (TextView) findViewById(R.id.tv_bookName);
        tv_praiseCount = (TextView) findViewById(R.id.tv_praiseCount);
        TextView tv_playCount = (TextView) findViewById(R.id.tv_playCount);
        tv_praiseCount.setOnClickListener(this);//点赞
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        // The "item" extra must be present and of this type; without it the calls below throw a
        // NullPointerException before any view is filled.
        TeacherInfo_Entity.DataBean.CourseListBean item = (TeacherInfo_Entity.DataBean.CourseListBean) getIntent().getSerializableExtra("item");
        this.courseListBean = item;
        XImageUtils.display(iv_src, item.getCover());
        historyId = item.getHistoryId();

        tv_bookName.setText(item.getCourseName());
        tv_praiseCount.setText(item.getLikes() + "人赞过");
        tv_playCount.setText(item.getListenerCourt() + "人观看");
        // SimpleDateFormat.format accepts either a Date or a Number of milliseconds, so getTime
        // may return either.
        tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getTime()));

        // The top area and the container both open Course_Play with the same historyid.
        findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Course_Detail.this, Course_Play.class);
                intent.putExtra("historyid", historyId);
                startActivity(intent);
            }
        });
        findViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Course_Detail.this, Course_Play.class);
                intent.putExtra("historyid", historyId);
                startActivity(intent);
            }
        });
        // Created before loadData because loadData shows it straight away.
        this.cpd= new CustomProgressDialog(this,"数据加载中",0);
        loadData();
    }

    private void loadData() {
        // Shown for every load, including reloads after a comment; onFinished dismisses it after
        // success, error or cancellation.
        cpd.show();
        RequestParams requestParams = new RequestParams("https://app.kindergarten.example/litter/api/v1/sharingread/courseRecord?");
        requestParams.setHostnameVerifier(Https.hostnameVerifier);
        requestParams.setSslSocketFactory(Https.getSLLContext().getSocketFactory());
        requestParams.addHeader("token", ShareUtil.getString("token"));
        requestParams.addQueryStringParameter("historyid", String.valueOf(historyId));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
                //解析json
                Gson gson = new Gson();
                Course_Detail_Entity entity = gson.fromJson(result, Course_Detail_Entity.class);
                int error_code = entity.getErr_code();
                // On a nonzero code the old comment list, if any, stays on screen and only the
                // server message is shown.
                if (error_code != 0) {
                    //根据错误码提示信息
                    ToastUtil3.showToast(Course_Detail.this, entity.getErr_msg());
                } else {
                    Course_Detail_Entity.DataBean data = entity.getData();
                    isLike = data.isIsLike();
                    commentList = data.getCommentList();
                    // The first load creates and attaches the adapter. Later loads only notify it,
                    // which is enough because getCount and getView read the replaced commentList
                    // field.
                    if (adapter == null) {
                        adapter = new CourseDetailAdapter();
                        mlv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtil3.showToast(Course_Detail.this, R.string.net_error);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                cpd.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_:
                Intent intent = new Intent(this, CommentCommit.class);
                intent.putExtra("historyid", historyId);
                // Request code 1 must match the check in onActivityResult, or a new comment will
                // not trigger a reload.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_praiseCount://喜欢点击
                //后台点赞，成功后当前点赞数字+1
                RequestParams requestParams = new RequestParams("https://app.kindergarten.example/litter/api/v1/sharingread/courseRecord/like?");
                requestParams.setSslSocketFactory(Https.getSLLContext().getSocketFactory());
                requestParams.setHostnameVerifier(Https.hostnameVerifier);
                requestParams.addQueryStringParameter("historyid", String.valueOf(historyId));
                requestParams.addHeader("token", ShareUtil.getString("token"));
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("result----", result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // Without a default, optInt returns 0 for a missing err_code, so a
                            // response lacking that field is treated as a successful like.
                            int err_code = object.optInt("err_code");
                            if (err_code != 0) {
                                //根据错误码进行提示错误信息
                                String err_msg = object.optString("err_msg", "返回值异常");
                                ToastUtil3.showToast(Course_Detail.this, err_msg);
                            } else {
                                // The label is built from the old count plus one before the bean
                                // is updated. For example, likes of 5 shows "6人喜欢" and stores 6,
                                // so a second successful like would show 7. isLike is not
                                // consulted, so every successful response adds one.
                                tv_praiseCount.setText(courseListBean.getLikes() + 1 + "人喜欢");
                                courseListBean.setLikes(courseListBean.getLikes() + 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        ToastUtil3.showToast(Course_Detail.this, R.string.net_error);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CommentCommit closed with the back button leaves the default RESULT_CANCELED, so only a
        // successful comment causes a reload.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadData();
        }
    }

    /**
     * Inner class so it can read the activity's commentList and getLayoutInflater directly.
     */
    private class CourseDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 rows until the first successful load sets commentList.
            return commentList != null ? commentList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and caches its child views in a
            // ViewHolder tag so recycled rows skip the findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.activity_course_detail_item, parent, false);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.iv_src = (ImageView) convertView.findViewById(R.id.iv_src);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Course_Detail_Entity.DataBean.CommentListBean commentListBean = commentList.get(position);
            Log.d("image-------", String.valueOf(commentListBean.getUImg()));
            //图像装载
            XImageUtils.display(holder.iv_src, commentListBean.getUImg());
            holder.tv_content.setText(commentListBean.getMsg());
            holder.tv_name.setText(commentListBean.getUname());
            // A new formatter is built for each row bound; as above, format takes a Date or a
            // millisecond Number.
            holder.tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(commentListBean.getCreateTime()));
            return convertView;
        }

        /**
         * Holds the four row views found at inflation; reused through the row's tag.
         */
        class ViewHolder {
            public ImageView iv_src;
            public TextView tv_name, tv_time, tv_content;
        }
    }
}
