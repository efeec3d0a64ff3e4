/*
 * Shows the challenge ranking list fetched from the server. onCreate sets the title and back
 * button, then loadData sends a GET carrying the stored token. When the response code is 0, the
 * ranks fill the RecyclerView through a SpeechRankListAdapter. A non-zero code shows the server's
 * message, and a network failure shows a generic error toast.
 */
package com.solderio.youeryuan.speech.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.adapter.SpeechRankListAdapter;
import com.solderio.youeryuan.speech.bean.SpeechRankListBean;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpeechRankListActivity extends AppCompatActivity {

    /**
     * Found in initView; its layout manager and adapter are attached only after the ranks arrive.
     */
    private RecyclerView rlv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_rank);

        initView();

        loadData();

    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("闯关排行榜");

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> finish());

        rlv = (RecyclerView) findViewById(R.id.rlv);

    }

    private void loadData() {
        RequestParams params = new RequestParams("http://server.example:8080/ParentService/eloquence/rank/barrier");
        String token = ShareUtil.getString("token");
        params.addHeader("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();

                // Gson maps the whole body, and code 0 means success.
                SpeechRankListBean speechRankListBean = gson.fromJson(result, SpeechRankListBean.class);
                int code = speechRankListBean.getCode();
                if (code != 0) {
                    String msg = speechRankListBean.getMsg();
                    ToastUtil3.showToast(SpeechRankListActivity.this, msg);
                } else {
                    List<SpeechRankListBean.Ranks> ranks = speechRankListBean.getRanks();

                    // Each successful load attaches a new adapter, replacing any earlier one.
                    rlv.setLayoutManager(new LinearLayoutManager(SpeechRankListActivity.this));
                    SpeechRankListAdapter adapter = new SpeechRankListAdapter(SpeechRankListActivity.this);
                    rlv.setAdapter(adapter);

                    adapter.setData(ranks);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the list stays empty and the request is not repeated.
                ToastUtil3.showToast(SpeechRankListActivity.this, R.string.net_error);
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
