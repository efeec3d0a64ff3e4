/*
 * Stand-in for the LeChange (乐橙) open SDK's LCOpenSDK_PlayWindow (com.lechange.opensdk.media, not
 * served by Maven Central; the real one pulls the camera's stream from LeChange's cloud and decodes
 * it with native libraries). It is the black play surface in its parent; playRtspReal checks what
 * the cloud would refuse (no access token: "401", no device or channel: "404" from the open API)
 * and otherwise reports the play as begun. It decodes nothing, so the surface stays black.
 * Listener calls come on the main thread.
 */
package com.lechange.opensdk.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;

public class LCOpenSDK_PlayWindow {

    private static final int RESULT_SOURCE_STREAM = 0, RESULT_SOURCE_OPENAPI = 99;

    private final Handler main = new Handler(Looper.getMainLooper());
    private View surface;
    private int index;
    private LCOpenSDK_EventListener listener;
    private boolean playing;

    public void initPlayWindow(Context context, ViewGroup parent, int index) {
        this.index = index;
        surface = new View(context);
        surface.setBackgroundColor(Color.BLACK);
        parent.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        this.listener = listener;
    }

    /** Live stream of the camera deviceId's channel; bateMode 0: HD, 1: SD. */
    public int playRtspReal(String accessToken, String deviceId, int channelId, int bateMode) {
        final String refused = TextUtils.isEmpty(accessToken) ? "401"
                : TextUtils.isEmpty(deviceId) || channelId < 0 ? "404" : null;
        playing = refused == null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (refused != null) {
                    listener.onPlayerResult(index, refused, "401".equals(refused) ? RESULT_SOURCE_STREAM : RESULT_SOURCE_OPENAPI);
                } else if (playing) {
                    listener.onPlayBegan(index);
                }
            }
        });
        return refused == null ? 0 : -1;
    }

    public int stopRtspReal() {
        playing = false;
        return 0;
    }

    public void uninitPlayWindow() {
        playing = false;
        if (surface != null && surface.getParent() != null) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
        surface = null;
    }
}
