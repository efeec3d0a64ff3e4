/*
 * Stand-in for the Easemob IM SDK's EMClient (com.hyphenate.chat). The served
 * io.hyphenate:hyphenate-chat:3.9.2 can't run here: its classes fail the JVM's bytecode check
 * (VerifyError: no stack map frames, EMClient doesn't even load) and, with the check off, init
 * needs its Android-only native library (libhyphenate.so: MissingLibraryException) and logout
 * crashes a background thread (NullPointerException). This stand-in inits locally; there is no
 * IM server, so nobody is logged in: logout succeeds at once and server calls fail with
 * SERVER_NOT_REACHABLE. Callbacks come on a background thread, as the SDK's do.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMContactManager contactManager = new EMContactManager();
    private Context appContext;
    private EMOptions options;
    private boolean debugMode;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        this.options = options != null ? options : new EMOptions();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    /** Nobody is logged in to the IM server: logging out succeeds at once. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        if (debugMode) {
            Log.d("EMClient", "logout, unbind token: " + unbindToken);
        }
        new Thread() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }.start();
    }
}
