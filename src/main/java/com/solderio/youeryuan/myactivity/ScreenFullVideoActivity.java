/*
 * Plays one local video file full screen. The path comes from the video_path extra, and the hint
 * stays visible until the player is prepared, after which playback starts on its own. Reaching the
 * end or pressing the close icon finishes the screen, and leaving the screen pauses playback.
 */
package com.solderio.youeryuan.myactivity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.solderio.youeryuan.R;

/**
 * 动态里的视频全屏播放：video_path 是已经下载到本地的视频文件，点屏幕返回
 */
public class ScreenFullVideoActivity extends Activity {

	private VideoView vv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_screen_full_video);
		final TextView tv_hint = findViewById(R.id.tv_hint);
		vv = findViewById(R.id.vv_full);
		vv.setMediaController(new MediaController(this));
		vv.setVideoPath(getIntent().getStringExtra("video_path"));
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				tv_hint.setVisibility(View.GONE);
				// Playback is started only once the player is prepared, so it never begins before
				// the file is ready.
				vv.start();
			}
		});
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps audio from continuing while another screen is in front.
		vv.pause();
	}
}
