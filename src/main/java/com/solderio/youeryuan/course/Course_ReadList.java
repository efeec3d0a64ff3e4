/*
 * Lists the courses the user has already read and lets each row open playback, the comment screen
 * or the reader list, or send a like. The list request, authorised with the saved token, fills
 * courseRecord, which backs both the adapter and the item-click handler. Clicking a row starts
 * Course_Play with that record's history id. Each row's like label posts to the server and, on
 * success, raises the local like count, rewriting the row text only if the row still shows the
 * same record.
 */
package com.solderio.youeryuan.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.Course_UnReadEntity;
import com.solderio.youeryuan.bean.TeacherInfo_Entity;
import com.solderio.youeryuan.utils.Https;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Course_ReadList extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView mlv;
    /**
     * Null until the list request succeeds; the adapter is only attached after it is set.
     */
    private List<Course_UnReadEntity.DataBean.CourseRecordBean> courseRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readlist);

        ((TextView) findViewById(R.id.tv_title)).setText("已读课程");

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mlv = (ListView) findViewById(R.id.mlv);
        mlv.setOnItemClickListener(this);
        loadData();
    }

    private void loadData() {
        RequestParams rp = new RequestParams("https://app.kidsread.example/litter/api/v1/sharingread/courseRecord/read?");
        rp.setSslSocketFactory(Https.getSLLContext().getSocketFactory());
        rp.setHostnameVerifier(Https.hostnameVerifier);
        // Records are chosen by the token header; the request carries no user id of its own.
        rp.addHeader("token", ShareUtil.getString("token"));

        x.http().get(rp, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                Course_UnReadEntity entity = new Gson().fromJson(result, Course_UnReadEntity.class);
                // Only err_code 0 fills the list; any other code leaves the screen empty without a
                // message.
                if (entity.getErr_code() == 0) {
                    courseRecord = entity.getData().getCourseRecord();

                    Course_ReadListAdapter course_readListAdapter = new Course_ReadListAdapter();
                    mlv.setAdapter(course_readListAdapter);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int historyId = courseRecord.get(position).getHistoryId();
        Intent intent = new Intent(this, Course_Play.class);
        intent.putExtra("historyid", historyId);
        startActivity(intent);
    }

    private class Course_ReadListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courseRecord.size();
        }

        @Override
        public Object getItem(int position) {
            return courseRecord.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder when given one, so listeners below are set again
         * on every bind to point at the current record.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            View view;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.activity_readlist_item, parent, false);
                viewHolder.tv_bookName = (TextView) view.findViewById(R.id.tv_bookName);
                viewHolder.tv_praiseCount = (TextView) view.findViewById(R.id.tv_praiseCount);
                viewHolder.tv_readCount = (TextView) view.findViewById(R.id.tv_readCount);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.iv_src = (ImageView) view.findViewById(R.id.iv_src);
                viewHolder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            final Course_UnReadEntity.DataBean.CourseRecordBean courseRecordBean = courseRecord.get(position);
            viewHolder.tv_readCount.setText(courseRecordBean.getListenerCourt() + "人看过");
            viewHolder.tv_bookName.setText(courseRecordBean.getCourseName());
            viewHolder.tv_praiseCount.setText(courseRecordBean.getLikes() + "人赞过");

            // DateFormat.format accepts a Date or a Number of epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            viewHolder.tv_time.setText((sdf.format(courseRecordBean.getTime())));
            XImageUtils.display(viewHolder.iv_src, courseRecordBean.getCover(), 8);
            viewHolder.tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开启评论列表
                    Intent intent = new Intent(Course_ReadList.this, Course_Detail.class);
                    // Builds a CourseListBean from this row's fields and passes it as the "item"
                    // extra.
                    TeacherInfo_Entity.DataBean.CourseListBean courseListBean = new TeacherInfo_Entity.DataBean.CourseListBean();
                    courseListBean.setHistoryId(courseRecordBean.getHistoryId());
                    courseListBean.setLikes(courseRecordBean.getLikes());
                    courseListBean.setCourseName(courseRecordBean.getCourseName());
                    courseListBean.setCover(courseRecordBean.getCover());
                    courseListBean.setListenerCourt(courseRecordBean.getListenerCourt());
                    courseListBean.setTime(courseRecordBean.getTime());

                    intent.putExtra("item", courseListBean);
                    startActivity(intent);
                }
            });
            viewHolder.tv_readCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开启阅读者列表
                    Intent intent = new Intent(Course_ReadList.this, Course_ReaderList.class);
                    intent.putExtra("historyid", courseRecordBean.getHistoryId());
                    startActivity(intent);
                }
            });

            // The tag marks which record the row now shows; because rows are recycled, the async
            // callback below checks it before writing.
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.tv_praiseCount.setTag(courseRecordBean);
            viewHolder.tv_praiseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //点赞
                    RequestParams rp = new RequestParams("https://app.kidsread.example/litter/api/v1/sharingread/courseRecord/like?");
                    rp.setSslSocketFactory(Https.getSLLContext().getSocketFactory());
                    rp.setHostnameVerifier(Https.hostnameVerifier);

                    rp.addQueryStringParameter("historyid", String.valueOf(courseRecordBean.getHistoryId()));
                    rp.addHeader("token", ShareUtil.getString("token"));
                    x.http().post(rp, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("result----", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.optInt("err_code") == 0) {
                                    // Reference comparison: if the row was rebound to another
                                    // record while the request ran, its text is left alone.
                                    if (finalViewHolder.tv_praiseCount.getTag() == courseRecordBean) {
                                        // The int sum is evaluated before the string join: 4 likes
                                        // gives "5人喜欢".
                                        finalViewHolder.tv_praiseCount.setText(courseRecordBean.getLikes() + 1 + "人喜欢");
                                    }
                                    // The model is updated even when the row is no longer visible,
                                    // so the next getView shows the new count.
                                    courseRecordBean.setLikes(courseRecordBean.getLikes() + 1);
                                } else {
                                    // Falls back to a default message when the response carries no
                                    // err_msg.
                                    String err_msg = jsonObject.optString("err_msg", "返回值异常");
                                    ToastUtil3.showToast(Course_ReadList.this, err_msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                            // Network failures show the shared network-error string.
                            ToastUtil3.showToast(Course_ReadList.this, R.string.net_error);
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                }
            });

            return view;
        }

        class ViewHolder {
            TextView tv_bookName;
            TextView tv_readCount;
            TextView tv_praiseCount;
            TextView tv_time;
            TextView tv_comment;
            ImageView iv_src;
        }
    }
}
