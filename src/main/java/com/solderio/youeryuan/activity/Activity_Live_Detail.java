/*
 * Shows one lecture's details and opens a full-screen player from its cover. onCreate first fills
 * the title and cover from the launching intent so the page is not blank. loadData then fetches
 * the lecture by id, replaces the title and cover with the server's values, and fills in the
 * topic, speaker, play count and description. The video URL is known only after that response
 * arrives, and onClick does not start the player until it is set.
 */
package com.solderio.youeryuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solderio.youeryuan.GSYVideoPlayActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.utils.XImageUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 育儿讲座详情：标题和封面先用列表传来的(title、cover)，再按 id 取讲座详情，点封面全屏播放
 */
public class Activity_Live_Detail extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_cover;
    private TextView tv_topic;
    private TextView tv_speaker;
    private TextView tv_count;
    private TextView tv_desc;
    private String title;
    /**
     * Stays null until loadData succeeds; onClick reads it.
     */
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        iv_cover = findViewById(R.id.iv_cover);
        tv_topic = findViewById(R.id.tv_topic);
        tv_speaker = findViewById(R.id.tv_speaker);
        tv_count = findViewById(R.id.tv_count);
        tv_desc = findViewById(R.id.tv_desc);
        findViewById(R.id.fl_cover).setOnClickListener(this);

        Intent intent = getIntent();
        // If the intent has no id extra, -1 is put into the request path.
        int id = intent.getIntExtra("id", -1);
        title = intent.getStringExtra("title");
        String cover = intent.getStringExtra("cover");
        tv_title.setText(title);
        if (!TextUtils.isEmpty(cover)) {
            // Skipped when the caller passed no cover, so the layout's own image stays.
            XImageUtils.display(iv_cover, cover);
        }
        loadData(id);
    }

    private void loadData(int id) {
        RequestParams params = new RequestParams("http://app.kindergarten.example:8080/ParentService/teaching/" + id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("result-------", result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // optInt returns 0 when error_code is absent, so a reply without that field
                    // counts as a success.
                    if (jo.optInt("error_code") != 0) {
                        Toast.makeText(Activity_Live_Detail.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // getJSONObject throws when data or teaching_video is missing; the catch below
                    // only prints the error, so the title and cover from the intent stay on
                    // screen.
                    JSONObject video = jo.getJSONObject("data").getJSONObject("teaching_video");
                    // The server's title replaces the one from the intent, and this is the title
                    // passed to the player.
                    title = video.optString("title");
                    tv_title.setText(title);
                    tv_topic.setText("主  题：" + video.optString("topic"));
                    tv_speaker.setText("主讲人：" + video.optString("lecturer"));
                    tv_count.setText("播放：" + video.optInt("playCount"));
                    tv_desc.setText(video.optString("description"));
                    // optString returns "" when videoUrl is missing, and onClick treats that the
                    // same as not loaded yet.
                    videoUrl = video.optString("videoUrl");
                    XImageUtils.display(iv_cover, video.optString("cover"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(Activity_Live_Detail.this, R.string.net_error, Toast.LENGTH_SHORT).show();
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
    public void onClick(View v) {
        // Covers both the time before the response arrives and a response that failed or had no
        // URL.
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(this, "视频还没有加载好", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, GSYVideoPlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("videoUrl", videoUrl);
        // Hands over the title and URL as the "title" and "videoUrl" extras.
        startActivity(intent);
    }
}
