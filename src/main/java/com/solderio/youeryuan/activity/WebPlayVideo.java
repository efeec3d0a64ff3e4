/*
 * Plays a video full screen from the url extra in a CustomVideoView, hiding the hint text and
 * starting playback once the player reports it is prepared; the base context is wrapped so that
 * the audio service comes from the application context.
 */
package com.solderio.youeryuan.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.view.CustomVideoView;

public class WebPlayVideo extends AppCompatActivity{

    private WebView webview;
    private CustomVideoView vv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_web);
        TextView tv_hints = findViewById(R.id.tv_hint);
        String stringExtra = getIntent().getStringExtra("url");
        vv = (CustomVideoView) findViewById(R.id.vv);
        //设置视频的视频源
        vv.setVideoPath(stringExtra);
        // Playback starts in onPrepared because the source must be prepared first; the hint stays
        // visible until then.
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                tv_hints.setVisibility(View.GONE);
                //准备好之后要播放
                vv.start();
            }
        });
    }

    /**
     * Only AUDIO_SERVICE lookups go to the application context, so the audio manager is tied to it
     * instead of this activity; every other service comes from the normal base context.
     */
    @Override
    protected void attachBaseContext(final Context newBase) {
        //音频服务从应用上下文获取
        Context iflyContext = new ContextWrapper(newBase){
            @Override
            public Object getSystemService(String name) {
                if(Context.AUDIO_SERVICE.equals(name)){
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(iflyContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
