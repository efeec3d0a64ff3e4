/*
 * Process-wide singleton around the Easemob (Hyphenate) chat SDK. init must run once before other
 * chat calls; it sets up EMClient so that friend requests need approval.
 * asyncFetchContactsFromServer fetches contact names on a new thread and reports through the
 * callback on that same thread. UserProfileManager is created lazily and stores the current user's
 * avatar string in PrefUtils.
 */
package com.solderio.youeryuan.ease;

import android.content.Context;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.solderio.youeryuan.utils.BaseApplication;
import com.solderio.youeryuan.utils.PrefUtils;

import java.util.List;

/**
 * 环信（Easemob IM）帮助类：初始化 SDK、获取好友、保存当前用户头像
 */
public class DemoHelper {

    private static DemoHelper instance;

    private Context appContext;
    private UserProfileManager userProManager;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Keeps the application context rather than the passed one, so the singleton never holds
        // on to an Activity.
        appContext = context.getApplicationContext();
        EMOptions options = new EMOptions();
        // 添加好友时需要验证
        options.setAcceptInvitationAlways(false);
        EMClient.getInstance().init(appContext, options);
        EMClient.getInstance().setDebugMode(false);
    }

    /**
     * 在后台线程从服务器获取好友列表
     */
    public void asyncFetchContactsFromServer(final EMValueCallBack<List<String>> callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    if (callback != null) {
                        // Runs on the background thread, so callers must switch to the main thread
                        // before touching views.
                        callback.onSuccess(usernames);
                    }
                } catch (HyphenateException e) {
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        }.start();
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    /**
     * 当前用户的聊天资料（保存在本地）
     */
    public class UserProfileManager {

        private static final String KEY_AVATAR = "em_current_user_avatar";

        /**
         * Stored under one fixed key in app-wide preferences, so it holds a single avatar for
         * whichever user is current.
         */
        public void setCurrentUserAvatar(String avatar) {
            PrefUtils.setString(BaseApplication.applicationContext, KEY_AVATAR, avatar);
        }
    }
}
