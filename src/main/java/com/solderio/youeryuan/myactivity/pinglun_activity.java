/*
 * Plays a video from the app server, at the path given in the URL extra, in a VideoView, with a
 * cover image and spinner shown until buffering reaches 100 percent. When playback ends, a play
 * button appears, and it toggles pause and resume.
 */
package com.solderio.youeryuan.myactivity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.solderio.youeryuan.R;

public class pinglun_activity extends Activity {

	private VideoView vv;
	private ImageButton btn_play;
	private ImageView iv;
	private RelativeLayout rl;
	private ProgressBar pb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pinglun);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		int width=wm.getDefaultDisplay().getWidth();  
		int height=wm.getDefaultDisplay().getHeight(); 
		iv = (ImageView) findViewById(R.id.iv_video);
		pb = (ProgressBar) findViewById(R.id.pb_video);
		rl = (RelativeLayout) findViewById(R.id.ri_video);
		vv = (VideoView) findViewById(R.id.vv_dongtai);
		iv.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		vv.setOnPreparedListener(new OnPreparedListener() {	
			@Override
			public void onPrepared(MediaPlayer arg0) {
				// The buffering listener is attached only once the player is prepared; a buffered
				// share of 100 percent hides the cover and spinner.
				arg0.setOnBufferingUpdateListener(new OnBufferingUpdateListener() { // 媒体缓冲更新侦听器
					int currentPosition;		 // 当前播放位置
					int duration;				// 总时间
					@Override
					public void onBufferingUpdate(MediaPlayer arg0, int arg1) { // 回调百分比

						if (arg1==100) {
							iv.setVisibility(View.GONE);
							pb.setVisibility(View.GONE);
						}
					}
				});
			}
		});

		btn_play = (ImageButton) findViewById(R.id.btn_play);


		String url = getIntent().getStringExtra("URL");

		btn_play.setVisibility(View.INVISIBLE);

		// The URL extra is a path appended to the server base, so "video/a.mp4" is fetched from
		// the server root plus that path.
		Uri uri=Uri.parse("http://app.school.example:8080/"+url);
		vv.setVideoURI(uri);

		vv.requestFocus();
		// The VideoView holds this start request until the media is prepared.
		vv.start();
		vv.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				pb.setVisibility(View.GONE);
				// Returning false lets VideoView show its own error dialog and then call the
				// completion listener, which reveals the play button.
				return false;
			}
		});
		vv.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				btn_play.setVisibility(View.VISIBLE);

			}
		});
		btn_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping during playback pauses and keeps the button shown; otherwise it resumes
				// and hides the button.
				if (vv.isPlaying()) {
					vv.pause();
					btn_play.setVisibility(View.VISIBLE);
				}else {
					vv.start();

					btn_play.setVisibility(View.INVISIBLE);
				}
			}
		});
	}


}
