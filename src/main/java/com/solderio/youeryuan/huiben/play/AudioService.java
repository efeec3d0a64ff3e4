/*
 * Base service that streams one audio URL at a time with MediaPlayer and writes progress into a
 * page's seek bar and time labels, which subclasses supply and which may be null. Commands arrive
 * as intent actions. play releases any earlier player and prepares the new one asynchronously,
 * then onPrepared starts it, connects user seeking and starts a one-second progress loop. Next and
 * previous only ask the subclass for currentSong, so the page must update its position before
 * sending them. release stops the loop and frees the player on each new play, on a data-source
 * failure and on destroy.
 */
package com.solderio.youeryuan.huiben.play;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 音频播放服务的公共部分：MediaPlayer 播放网络音频，按页面静态控件刷新进度条和时间。
 * 动作：service.play（extra "song"）、service.next、service.front、service.pause、service.restart、service.stop。
 */
abstract class AudioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	protected MediaPlayer player;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * UTC makes millisecond values format as elapsed mm:ss, e.g. 185000 becomes 03:05.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("mm:ss");
	{
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/** 每秒刷新一次进度 */
	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			// The loop keeps posting itself but updates the views only while playing, so during a
			// pause it does nothing until release or onCompletion removes it.
			if (player != null && player.isPlaying()) {
				showProgress(player.getCurrentPosition(), player.getDuration());
			}
			handler.postDelayed(this, 1000);
		}
	};

	/** 页面的进度条 */
	protected abstract SeekBar seekBar();

	/** 页面的当前时间 */
	protected abstract TextView currentTime();

	/** 页面的总时间 */
	protected abstract TextView sumTime();

	/** 上一首/下一首时页面已改好位置，返回该位置的播放地址；没有列表时返回 null */
	protected abstract String currentSong();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent has no action and matches no branch; START_NOT_STICKY means the system
		// does not recreate the service after killing it.
		String action = intent == null ? null : intent.getAction();
		if ("service.play".equals(action)) {
			play(intent.getStringExtra("song"));
		} else if ("service.next".equals(action) || "service.front".equals(action)) {
			play(currentSong());
		} else if ("service.pause".equals(action)) {
			// Pausing leaves the progress loop running; it simply skips updates.
			if (player != null && player.isPlaying()) {
				player.pause();
			}
		} else if ("service.restart".equals(action)) {
			if (player != null && !player.isPlaying()) {
				player.start();
				// Removing before posting keeps repeated restarts from stacking several loops.
				handler.removeCallbacks(progress);
				handler.postDelayed(progress, 1000);
			}
		} else if ("service.stop".equals(action)) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	/** 播放一个地址，之前的停止 */
	protected void play(String song) {
		// A null from currentSong (no list, or position out of range) leaves the current track
		// playing.
		if (song == null) {
			return;
		}
		release();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		try {
			player.setDataSource(song);
			// Prepared asynchronously so network buffering does not block the main thread;
			// playback starts in onPrepared.
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// After a failure the player is null, so pause and restart do nothing.
			release();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		final SeekBar bar = seekBar();
		if (bar != null) {
			// The maximum is the duration in milliseconds, so the progress value and seekTo use
			// the same units.
			bar.setMax(mp.getDuration());
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
					// fromUser skips the changes that showProgress makes, so only drags by the
					// user seek.
					if (fromUser && player != null) {
						player.seekTo(p);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
		}
		showProgress(0, mp.getDuration());
		handler.removeCallbacks(progress);
		handler.postDelayed(progress, 1000);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(progress);
		// Fills the bar and shows equal times, e.g. 03:05 / 03:05.
		showProgress(mp.getDuration(), mp.getDuration());
	}

	private void showProgress(int position, int duration) {
		// Each view is looked up and null-checked on every call, since the page that owns it may
		// be gone.
		if (seekBar() != null) {
			seekBar().setProgress(position);
		}
		if (currentTime() != null) {
			currentTime().setText(format.format(new Date(position)));
		}
		if (sumTime() != null) {
			sumTime().setText(format.format(new Date(duration)));
		}
	}

	private void release() {
		handler.removeCallbacks(progress);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
