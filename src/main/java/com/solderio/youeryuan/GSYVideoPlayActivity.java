/*
 * Plays one video, whose address and title come from the launching intent, in an edge-to-edge
 * layout with transparent system bars. On creation a background thread reads an early frame from
 * the video and hands it to a main-looper handler, which only then configures the player with that
 * frame as its thumbnail. If no frame can be read, the player is still configured, with an empty
 * thumbnail. The lifecycle callbacks pause and resume the player, the back key first leaves
 * full-window mode, and the player is released on destroy only if it became prepared.
 */
package com.solderio.youeryuan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;

public class GSYVideoPlayActivity extends AppCompatActivity {
    private String videoUrl;
    private String title;
    /**
     * Bound to the main looper, so the view work below runs on the UI thread whichever thread
     * sends the message. obj is either the frame or null, and a null bitmap just leaves the image
     * empty.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            ImageView img = new ImageView(GSYVideoPlayActivity.this);//得到了网络视频的第一帧图片
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageBitmap(bitmap);
            // The player is configured only here, so nothing can play until the frame thread has
            // finished, successfully or not.
            setUrl(videoUrl, img);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarStatusBarTranslucent();
        setContentView(R.layout.gsy_layout);
        // A missing extra yields null here.
        videoUrl = getIntent().getStringExtra("videoUrl");
        title = getIntent().getStringExtra("title");
        init();
        createVideoThumbnail(videoUrl, 1);
    }

    StandardGSYVideoPlayer gsyVideoPlayer;

    //将导航栏和状态栏设置为全透明
    public void setNavigationBarStatusBarTranslucent() {
        // These flags let the layout extend under the status and navigation bars, which stay
        // visible but transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void init() {
        gsyVideoPlayer = findViewById(R.id.gsyVideoPlayer);
        //视频有标题UI设置成可见就行
        gsyVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        gsyVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置返回键
                onBackPressed();
            }
        });
        //设置返回按键功能
        gsyVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
    }

    /**
     * isPlay turns true once the player reports onPrepared and decides whether onDestroy releases
     * it; isPause is set in onPause and cleared in onResume.
     */
    private boolean isPlay, isPause;

    @Override
    public void onBackPressed() {
        // Returns true when it has just left full-window playback, in which case the back press is
        // consumed instead of finishing the activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // getCurrentPlayer is used so that pausing reaches whichever player view is currently
        // active.
        gsyVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        gsyVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the frame thread hadn't delivered yet, or preparation never finished, isPlay is still
        // false and release is skipped.
        if (isPlay) {
            gsyVideoPlayer.getCurrentPlayer().release();
        }
    }

    private void setUrl(String videoUrl, ImageView imageView) {
        // build applies these options to the player from the layout. Caching while playing is off,
        // and onPrepared is the only callback overridden, used to record that playback was
        // prepared.
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        isPlay = true;
                    }
                }).build(gsyVideoPlayer);
    }

    /**
     * 根据视频的网址来获取第一帧的bitmap
     *
     * @param videoUrl  　视频的网址
     * @param kind 缩略图类型
     */
    public void createVideoThumbnail(final String videoUrl, final int kind) {
        new Thread() {   // setDataSource 会阻塞，放到子线程执行
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = null;
                // A new retriever is made for each call and released in finally, whether or not a
                // frame was read.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    //如果是网络的视频的url地址就map集合传参,本地视频直接String
                    retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    // 获得第一帧图片
                    bitmap = retriever.getFrameAtTime(10, MediaMetadataRetriever.OPTION_CLOSEST);
                    Message msg = Message.obtain();
                    msg.obj = bitmap;
                    // The bitmap reaches the main thread through the handler, because views must
                    // not be touched from this worker thread.
                    handler.sendMessage(msg);
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                    // 取不到第一帧也要播放，只是没有缩略图
                    handler.sendMessage(Message.obtain());
                } finally {
                    try {
                        retriever.release();
                    } catch (RuntimeException | java.io.IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }.start();
    }
}
