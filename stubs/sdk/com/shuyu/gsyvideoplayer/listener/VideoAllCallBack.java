/* Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer, not served by Maven Central): the player's events the app hears. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** objects: the title and the player */
    void onPrepared(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
