/* Stand-in for GSYVideoPlayer's GSYSampleCallBack (not served): a VideoAllCallBack that ignores every event; the app overrides the ones it needs. */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
