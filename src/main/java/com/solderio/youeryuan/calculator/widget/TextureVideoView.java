/*
 * Plays one video into this TextureView's surface with MediaPlayer. setVideoPath and start both go
 * through openVideo, which does nothing until there is a path and onSurfaceTextureAvailable has
 * created a Surface, so an early path or play request is picked up when the surface appears.
 * Preparation is asynchronous; onPrepared then applies mute, notifies the callback and starts
 * playback only if playRequested is still set. stop and surface destruction release the player,
 * and the next start or new surface opens a fresh one.
 */
package com.solderio.youeryuan.calculator.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * 列表里播放视频的TextureView：setVideoPath后start()播放，stop()停止并释放播放器，mute()静音
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "TextureVideoView";

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    /**
     * Set only in onPrepared and cleared by release; start() may call mediaPlayer.start only while
     * it is true.
     */
    private boolean prepared;
    /**
     * Remembers a start() made before preparation finished so onPrepared can honour it; stop()
     * clears it so a late onPrepared does not start playback.
     */
    private boolean playRequested;
    /**
     * Sticky: once muted, every newly opened player is silenced in onPrepared, because release
     * discards the old player and its volume.
     */
    private boolean muted;
    private MediaPlayerCallback callback;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        this.callback = callback;
    }

    public void setVideoPath(String path) {
        // Reopening is skipped only when the same path already has a live player; after stop or an
        // error the player is null, so the same path opens again.
        if (path != null && path.equals(videoPath) && mediaPlayer != null) {
            return;
        }
        videoPath = path;
        openVideo();
    }

    public void start() {
        playRequested = true;
        if (mediaPlayer == null) {
            openVideo();
        } else if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        playRequested = false;
        release();
    }

    public void mute() {
        muted = true;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    private void openVideo() {
        if (videoPath == null || surface == null) {
            // 等SurfaceTexture可用后再打开
            return;
        }
        // Any previous player is dropped before a new one is created, so at most one is held.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (muted) {
                    mp.setVolume(0, 0);
                }
                if (callback != null) {
                    callback.onPrepared(mp);
                }
                if (playRequested) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) {
                    callback.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "," + extra + ": " + videoPath);
                release();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + videoPath, e);
            release();
        }
    }

    private void release() {
        // Cleared before the null check, so start() cannot act on a player that is being
        // discarded.
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture right away; the Surface
        // wrapping it was released just above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * 播放器状态回调
     */
    public interface MediaPlayerCallback {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);
    }
}
