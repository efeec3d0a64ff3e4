/*
 * Forwards every Glide target call to the wrapped VideoLoadTarget while driving a circular
 * progress bar. onLoadStarted registers this object with VideoListGlideModule under the current
 * model, and a ready, failed or cleared load unregisters it and hides the bar. setModel must
 * receive the download's exact address before the load starts, or no progress arrives.
 */
package com.solderio.youeryuan.calculator.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.solderio.youeryuan.view.CircularProgressBar;

import java.io.File;

/**
 * 包住VideoLoadTarget：下载视频（地址为setModel给的地址）时在环形进度条上显示进度，下完或失败后隐藏进度条
 */
public class VideoProgressTarget implements Target<File>, VideoListGlideModule.UIProgressListener {

    private final VideoLoadTarget target;
    private final CircularProgressBar progressBar;
    private String model;

    public VideoProgressTarget(VideoLoadTarget target, CircularProgressBar progressBar) {
        this.target = target;
        this.progressBar = progressBar;
    }

    public void setModel(String model) {
        // Drops the listener for the previous address first, so an old download cannot drive this
        // bar; the first call removes a null key, which HashMap accepts.
        VideoListGlideModule.forget(this.model);
        this.model = model;
    }

    @Override
    public void onProgress(long bytesRead, long expectedLength) {
        progressBar.setVisibility(View.VISIBLE);
        // Percent computed in long: 512000 of 1024000 bytes gives 50, and an unknown length (-1)
        // shows 0.
        progressBar.setProgress(expectedLength > 0 ? (int) (bytesRead * 100 / expectedLength) : 0);
    }

    private void done() {
        VideoListGlideModule.forget(model);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        VideoListGlideModule.expect(model, this);
        // Reset to 0 so a reused bar does not show the previous download's progress.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        done();
        target.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        done();
        target.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        done();
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
