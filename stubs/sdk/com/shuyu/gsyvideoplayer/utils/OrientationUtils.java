/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (not served by Maven Central): turns the activity
 * to landscape or portrait, on a click or, while enabled, following the device's rotation.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final OrientationEventListener listener;
    /** 0: portrait, 1: landscape */
    private int screenType;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if ((rotation <= 30 || rotation >= 330) && screenType != 0) {
                    turn(0);
                } else if (rotation >= 230 && rotation <= 310 && screenType != 1) {
                    turn(1);
                }
            }
        };
    }

    private void turn(int type) {
        screenType = type;
        activity.setRequestedOrientation(type == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    /** The full-screen button: portrait turns to landscape and back. */
    public void resolveByClick() {
        turn(screenType == 0 ? 1 : 0);
    }

    /** Back to portrait; the time (ms) the turn takes, 0 when it was portrait already. */
    public int backToProtVideo() {
        if (screenType == 0) {
            return 0;
        }
        turn(0);
        return 500;
    }

    public void releaseListener() {
        listener.disable();
    }
}
