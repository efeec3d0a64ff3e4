/*
 * Fetches the signed-in user's practice videos from the server and shows them in a vertical list,
 * with a hint when there are none. onCreate reads the optional sectionId extra, wires the back
 * button, title and an empty adapter into the RecyclerView, then calls loadData. onRestart calls
 * loadData again, so the list is fetched anew each time the user comes back to this screen.
 * loadData makes one GET request for the first page and, when the response code is 0, hands the
 * rows to the adapter and toggles the empty hint.
 */
package com.solderio.youeryuan.speech.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.adapter.SpeechVideoListAdapter;
import com.solderio.youeryuan.speech.bean.SpeechVideoListEntity;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的口才练习视频：播放、分享、删除；extra sectionId 只看这一关的视频(没有则看全部)
 */
public class SpeechVideoListActivity extends AppCompatActivity {

    private SpeechVideoListAdapter adapter;
    private TextView tv_empty;
    private int sectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_video_list);
        // -1 is the default when the caller passed no sectionId, and it is still sent to the
        // server as the sectionId query value.
        sectionId = getIntent().getIntExtra("sectionId", -1);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的练习视频");
        tv_empty = findViewById(R.id.tv_empty);
        RecyclerView rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        rlv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter starts with no rows and loadData fills it asynchronously, so the list is
        // blank until the first response arrives.
        adapter = new SpeechVideoListAdapter(this);
        rlv.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after onStop and not on first launch, so this never repeats the
        // request made in onCreate.
        loadData();
    }

    private void loadData() {
        RequestParams params = new RequestParams("http://app.example:8080/ParentService/eloquence/elo-video-list?");
        // The saved login token goes in a request header, not the query string.
        params.addHeader("token", ShareUtil.getString("token"));
        // Only page 1 with 20 rows is requested, so at most 20 videos are listed and no further
        // pages are loaded.
        params.addQueryStringParameter("pageNo", String.valueOf(1));
        params.addQueryStringParameter("pageSize", String.valueOf(20));
        params.addQueryStringParameter("sectionId", String.valueOf(sectionId));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result---", result);
                SpeechVideoListEntity bean = new Gson().fromJson(result, SpeechVideoListEntity.class);
                // A code of 0 counts as success; any other code shows the server's msg as a toast
                // and leaves the current rows untouched.
                if (bean.getCode() == 0) {
                    List<SpeechVideoListEntity.VideoListBean.ListBean> list = bean.getVideoList().getList();
                    adapter.setData(list);
                    // The hint is visible only when the returned list has zero rows and is hidden
                    // again as soon as a later load returns any.
                    tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil3.showToast(SpeechVideoListActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Failures reported by xUtils show the generic network error string, and the list
                // keeps whatever it showed before.
                ToastUtil3.showToast(SpeechVideoListActivity.this, R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
