/*
 * Stand-in for EaseUI's controller.EaseUI (com.hyphenate.easeui; the served io.hyphenate:ease-im-kit
 * has no controller.EaseUI): inits the IM client once, with default options when given none.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

public class EaseUI {

    private static EaseUI instance;
    private boolean sdkInited;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        if (sdkInited) {
            return true;
        }
        EMClient.getInstance().init(context, options != null ? options : new EMOptions());
        sdkInited = true;
        return true;
    }
}
