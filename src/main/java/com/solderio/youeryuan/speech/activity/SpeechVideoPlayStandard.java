/*
 * Plays one video, given as the videoUrl extra, in a MyJzvdStd player and closes the activity when
 * the player reports over or onComplete. onCreate bails out on an empty URL, otherwise registers
 * the listener before starting playback and then sets the title.
 */
package com.solderio.youeryuan.speech.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.speech.SpeechListener;
import com.solderio.youeryuan.speech.widget.MyJzvdStd;
import com.solderio.youeryuan.utils.ToastUtil3;

import cn.jzvd.Jzvd;

/**
 * 全屏播放练习视频，开始时选择手机播放或投到大屏；extras：videoUrl，title
 */
public class SpeechVideoPlayStandard extends AppCompatActivity {

    private MyJzvdStd jz_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_video_play);
        String videoUrl = getIntent().getStringExtra("videoUrl");
        jz_video = findViewById(R.id.jz_video);
        // The return after finish() matters because finish only schedules the close; without it
        // the empty URL would still reach start.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil3.showToast(this, "视频地址为空");
            finish();
            return;
        }
        jz_video.setListener(new SpeechListener.VideoProgressListener() {
            @Override
            public void play() {
            }

            @Override
            public void over() {
                finish();
            }

            @Override
            public void onComplete() {
                finish();
            }
        });
        jz_video.start(this, videoUrl);
        jz_video.titleTextView.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress reports it handled the press the activity stays open; otherwise back
        // closes it normally.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every Jzvd player is released when the activity pauses, so playback does not continue
        // behind another screen.
        Jzvd.releaseAllVideos();
    }
}
