/*
 * Plays audio for the Activity_Play page using its static views and song list. On Android 8.0 and
 * later it promotes itself to a foreground service with a low-importance notification on every
 * start command, before passing the command to the base class. When a track completes, it also
 * stops the animation on the page's cover image.
 */
package com.solderio.youeryuan.huiben.play;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.huiben.activity.Activity_Play;

/**
 * 绘本故事/绘本讲堂（Activity_Play）的音频播放服务。安卓8.0及以上由 startForegroundService 启动，须转为前台服务。
 */
public class MyService2 extends AudioService {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The foreground call comes before any action runs, so a startForegroundService launch is
		// covered on every command; creating an existing channel again changes nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel("play", "绘本播放", NotificationManager.IMPORTANCE_LOW));
			Notification notification = new Notification.Builder(this, "play").setSmallIcon(R.drawable.app_icon)
					.setContentTitle("正在播放绘本故事").build();
			// Notification id 1 is reused, so repeated commands update the same notification.
			startForeground(1, notification);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		super.onCompletion(mp);
		// 播放结束，封面停止转动
		if (Activity_Play.iv_bookLogo != null) {
			Activity_Play.iv_bookLogo.clearAnimation();
		}
	}

	@Override
	protected SeekBar seekBar() {
		return Activity_Play.skbProgress;
	}

	@Override
	protected TextView currentTime() {
		return Activity_Play.tv_currentTime;
	}

	@Override
	protected TextView sumTime() {
		return Activity_Play.tv_sumTime;
	}

	@Override
	protected String currentSong() {
		// Same bounds rule as MyService: a missing list or an out-of-range position returns null
		// and play ignores it.
		if (Activity_Play.song_list == null || Activity_Play.position < 0
				|| Activity_Play.position >= Activity_Play.song_list.size()) {
			return null;
		}
		return GlobalContants.BOOK_PLAY_URL + Activity_Play.song_list.get(Activity_Play.position);
	}
}
