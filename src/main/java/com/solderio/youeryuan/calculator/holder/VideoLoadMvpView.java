/*
 * Callbacks a video row implements so loading code can report each stage (link bound, source
 * reached with its path, player prepared, playback stopped) and reach its TextureVideoView.
 */
package com.solderio.youeryuan.calculator.holder;

import android.media.MediaPlayer;

import com.solderio.youeryuan.calculator.widget.TextureVideoView;

public interface VideoLoadMvpView {

    /**
     * 当绑定视频链接
     */
    void videoBeginning();

    /**
     * 当视频装载成功
     *
     * @param mp mediaPlayer
     */
    void videoPrepared(MediaPlayer mp);

    /**
     * 当视频资源连接服务器成功
     *
     * @param path 原始视频路径
     */
    void videoResourceReady(String path);

    TextureVideoView getVideoView();

    /**
     * 当视频停止
     */
    void videoStopped();
}
