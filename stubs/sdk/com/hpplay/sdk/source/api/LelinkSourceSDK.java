/*
 * Stand-in for the LeLink (Lebo) casting SDK's LelinkSourceSDK (com.hpplay.sdk.source.api, vendor
 * repository only). There is no TV on this machine's network: binding succeeds, browsing finds
 * nothing (so the browse listener hears nothing until it is stopped), and a cast can't start:
 * the player listener hears that the TV is not online (210000/210004), as the SDK reports it.
 * Listener calls come on the main thread.
 */
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;

public class LelinkSourceSDK {

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final Handler main = new Handler(Looper.getMainLooper());
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playListener;
    private boolean bound;
    private boolean browsing;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void bindSdk(Context context, String appId, String appSecret, final IBindSdkListener listener) {
        bound = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBindCallback(true);
            }
        });
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
    }

    /** Looks for TVs until stopBrowse; none answers here. */
    public void startBrowse() {
        browsing = bound;
    }

    public void stopBrowse() {
        browsing = false;
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
        error(210000, 210004);
    }

    public void resume() {
        error(210040, 210012);
    }

    public void stopPlay() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onStop();
                }
            }
        });
    }

    private void error(final int what, final int extra) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onError(what, extra);
                }
            }
        });
    }
}
