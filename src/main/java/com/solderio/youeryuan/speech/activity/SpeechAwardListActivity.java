/*
 * Shows the child's award summary. The name and avatar come from PrefUtils, and the star, medal
 * and gem counts come from a map passed in the intent. The award request is parsed by Gson into
 * SpeechAwardBean; it fills two evaluation lines and a rank list drawn by SpeechAwardListAdapter.
 * A second request fetches the instructions URL that the introduce link opens in WebTitleActivity.
 * Both requests start in onCreate after initView, so the views and fields their callbacks write to
 * already exist.
 */
package com.solderio.youeryuan.speech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.speech.adapter.SpeechAwardListAdapter;
import com.solderio.youeryuan.speech.bean.SpeechAwardBean;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpeechAwardListActivity extends AppCompatActivity {

    private MyRecyclerView mrlv;
    private TextView tv_pingjia_1;
    private TextView tv_pingjia_2;
    /**
     * Instructions URL from loadIntroduce. It stays null until that request succeeds, or if the
     * response cannot be parsed.
     */
    private String manual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_personal);
        initView();
        loadData();
        loadIntroduce();
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("获得奖励");
        iv_back.setOnClickListener(v -> finish());
        TextView tv_chakan = (TextView) findViewById(R.id.tv_introduce);
        // manual is read when the link is tapped, not when the listener is set, so a response that
        // arrives later is still used. A tap before that passes a null url extra.
        tv_chakan.setOnClickListener(v -> {
            Intent intent = new Intent(SpeechAwardListActivity.this, WebTitleActivity.class);
            intent.putExtra("url", manual);
            intent.putExtra("title", "获奖说明");
            startActivity(intent);
        });
        tv_pingjia_1 = (TextView) findViewById(R.id.tv_pingjia_1);
        tv_pingjia_2 = (TextView) findViewById(R.id.tv_pingjia_2);
        ImageView iv_headImg = (ImageView) findViewById(R.id.iv_headImg);
        TextView tv_studentName = (TextView) findViewById(R.id.tv_studentName);
        String picUrl = PrefUtils.getString(this, "xsPic", null);
        String userName = PrefUtils.getString(this, "xsXming", null);
        XImageUtils.display(iv_headImg, GlobalContants.getStudentHead(this) + picUrl, true);
        tv_studentName.setText(userName);
        TextView tv_starCount = (TextView) findViewById(R.id.tv_starCount);
        TextView tv_xzCount = (TextView) findViewById(R.id.tv_xzCount);
        TextView tv_diamondCount = (TextView) findViewById(R.id.tv_diamondCount);
        mrlv = (MyRecyclerView) findViewById(R.id.mrlv);
        // The counts come from the caller's map. Without it, the three labels keep their layout
        // text. For example, level_1 = 3 gives "星星", then "3颗" on the next line.
        Map map = (Map) getIntent().getSerializableExtra("map");
        if (map != null){
            int level_1 = (int) map.get("level_1");
            int level_2 = (int) map.get("level_2");
            int level_3 = (int) map.get("level_3");
            tv_starCount.setText("星星\n"+level_1+"颗");
            tv_xzCount.setText("勋章\n"+level_2+"枚");
            tv_diamondCount.setText("宝石\n"+level_3+"颗");
        }
    }

    private void loadData() {
        RequestParams requestParams = new RequestParams("http://app.school-service.example:8080/ParentService/eloquence/rank/award");
        // Sends the saved token as a header; the response carries code, msg, estimate and ranks.
        requestParams.addHeader("token", ShareUtil.getString("token"));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SpeechAwardBean speechAwardBean = new Gson().fromJson(result, SpeechAwardBean.class);
                // A nonzero code shows the server message as a toast, and the list gets no
                // adapter.
                if (speechAwardBean.getCode() != 0) {
                    String msg = speechAwardBean.getMsg();
                    ToastUtil3.showToast(SpeechAwardListActivity.this, msg);
                } else {
                    SpeechAwardBean.Estimate estimate = speechAwardBean.getEstimate();
                    String content = estimate.getContent();
                    String time = estimate.getTime();
                    tv_pingjia_1.setText("坚持学习：" + time);
                    tv_pingjia_2.setText("朗读能力：" + content);
                    List<SpeechAwardBean.Ranks> ranks = speechAwardBean.getRanks();
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SpeechAwardListActivity.this);
                    // Auto-measure lets the list wrap its content height. Turning nested scrolling
                    // off hands scroll gestures to any scrolling parent instead of the list.
                    linearLayoutManager.setAutoMeasureEnabled(true);
                    mrlv.setLayoutManager(linearLayoutManager);
                    mrlv.setHasFixedSize(true);
                    mrlv.setNestedScrollingEnabled(false);
                    SpeechAwardListAdapter speechAwardListAdapter = new SpeechAwardListAdapter(SpeechAwardListActivity.this);
                    mrlv.setAdapter(speechAwardListAdapter);
                    // The adapter is attached first and then given the ranks, so it draws them
                    // once data is set.
                    speechAwardListAdapter.setData(ranks);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a network or HTTP failure reaches here; parse problems with the body do
                // not.
                ToastUtil3.showToast(SpeechAwardListActivity.this, R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void loadIntroduce() {
        // This request sends no token header.
        RequestParams requestParams = new RequestParams("http://app.school-service.example:8080/ParentService/eloquence/manual/badge");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString yields an empty string when the key is missing, so the link then
                    // opens an empty url.
                    manual = jsonObject.optString("manual");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
