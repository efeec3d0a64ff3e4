/*
 * Stand-in for the LeChange (乐橙) open SDK's LCOpenSDK_EventListener (com.lechange.opensdk.listener,
 * not served by Maven Central): what a play window reports; override what you need.
 */
package com.lechange.opensdk.listener;

public abstract class LCOpenSDK_EventListener {

    /** The stream could not be played: code (e.g. "401" refused), type 0 stream / 99 open API. */
    public void onPlayerResult(int index, String code, int type) {
    }

    /** The first frame came: the live view plays. */
    public void onPlayBegan(int index) {
    }
}
