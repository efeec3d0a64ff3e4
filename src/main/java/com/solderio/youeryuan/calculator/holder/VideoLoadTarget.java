/*
 * Receives the downloaded video file from Glide, passes its absolute path to the view, and relays
 * player events back to it.
 */
package com.solderio.youeryuan.calculator.holder;

import android.media.MediaPlayer;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.solderio.youeryuan.calculator.widget.TextureVideoView;

import java.io.File;

/**
 * Glide把视频下载到本地文件后交给条目播放，并把播放器的状态转告条目
 */
public class VideoLoadTarget extends BaseTarget<File> implements TextureVideoView.MediaPlayerCallback {

    private final VideoLoadMvpView mvpView;

    public VideoLoadTarget(VideoLoadMvpView mvpView) {
        this.mvpView = mvpView;
        // Registering at construction means player events reach this target as soon as it exists.
        mvpView.getVideoView().setMediaPlayerCallback(this);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Asks for the original size, so Glide starts at once without measuring a view.
        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        mvpView.videoResourceReady(resource.getAbsolutePath());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // videoPrepared runs before videoBeginning, so the view holds the player before playback
        // begins.
        mvpView.videoPrepared(mp);
        mvpView.videoBeginning();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mvpView.videoStopped();
    }
}
