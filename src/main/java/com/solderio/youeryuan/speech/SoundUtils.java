/*
 * Plays short cue sounds and a looping background track through two static MediaPlayer slots, one
 * for each kind. Each kind plays at most one sound at a time, but the two kinds can overlap. Each
 * play call stops and releases the previous player in its slot before creating a new one from the
 * application context.
 */
package com.solderio.youeryuan.speech;

import android.media.MediaPlayer;

import com.solderio.youeryuan.utils.BaseApplication;

/**
 * 播放口才模块的提示音(res/raw)
 * 短提示音同一时间只播一个，背景音乐单独循环播放
 */
public class SoundUtils {

    private static MediaPlayer mediaPlayer;
    private static MediaPlayer longMediaPlayer;

    /**
     * 播放提示音，会打断上一个还没播完的提示音
     */
    public static void playSoundByMedia(int rawId) {
        stopMedia();
        mediaPlayer = MediaPlayer.create(BaseApplication.applicationContext, rawId);
        // create returns null when the resource cannot be played, and the slot then stays empty.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(mp -> {
            mp.release();
            // Clears the slot only if it still holds this player, so a newer player is not
            // dropped.
            if (mediaPlayer == mp) {
                mediaPlayer = null;
            }
        });
        mediaPlayer.start();
    }

    public static void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 循环播放背景音乐
     */
    public static void playLongSoundByMedia(int rawId) {
        stopLongMedia();
        longMediaPlayer = MediaPlayer.create(BaseApplication.applicationContext, rawId);
        if (longMediaPlayer == null) {
            return;
        }
        // A looping player never completes, so it plays until stopLongMedia is called.
        longMediaPlayer.setLooping(true);
        longMediaPlayer.start();
    }

    public static void stopLongMedia() {
        if (longMediaPlayer != null) {
            longMediaPlayer.stop();
            longMediaPlayer.release();
            longMediaPlayer = null;
        }
    }
}
