/*
 * Started service that plays one local audio file per page. A service.play command replaces any
 * current player, prepares it synchronously and starts it; completion broadcasts service.next to
 * this package only. service.stop stops the service, and onDestroy then releases the player.
 */
package com.solderio.youeryuan.course;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

/**
 * 师生共读的音频服务：播放 Course_Play 下载好的一页录音（service.play，extra "audioName" 为本地路径），
 * 一页放完发广播 service.next 让 Course_Play 翻到下一页；service.stop 停止。
 */
public class CoursePlay_Service extends Service implements MediaPlayer.OnCompletionListener {

    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as having no action.
        String action = intent == null ? null : intent.getAction();
        if ("service.play".equals(action)) {
            play(intent.getStringExtra("audioName"));
        } else if ("service.stop".equals(action)) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void play(String audioName) {
        // The previous page's player is released first, so a new command cuts off the old audio
        // even when the new path is null or fails.
        release();
        if (audioName == null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(audioName);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.d("course-play----", "play failed: " + audioName);
            release();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Intent next = new Intent("service.next");
        // setPackage limits the next-page broadcast to receivers in this app.
        next.setPackage(getPackageName());
        sendBroadcast(next);
    }

    private void release() {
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
