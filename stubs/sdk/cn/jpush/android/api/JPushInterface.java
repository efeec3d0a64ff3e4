/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api; the Android SDK is not served by Maven
 * Central and needs native libraries). There is no push server: init records the app as
 * registered, setAlias checks the alias as JPush did and keeps it in the app's preferences, and
 * answers the callback on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class JPushInterface {

    private static final String PREFS = "cn.jpush.android.prefs";
    private static final Pattern ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]*$");
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    static boolean isDebugMode() {
        return debugMode;
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean("inited", true).apply();
        if (debugMode) {
            Log.d("JPush", "init: " + context.getPackageName());
        }
    }

    /** Sets (or with "" clears) this device's alias; the outcome goes to callback.gotResult. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        final int code;
        if (alias == null) {
            code = 6001;
        } else if (!ALIAS.matcher(alias).matches() || alias.getBytes(StandardCharsets.UTF_8).length > 40) {
            code = 6003;
        } else {
            code = 0;
            prefs(context).edit().putString("alias", alias).apply();
        }
        if (debugMode) {
            Log.d("JPush", "setAlias " + alias + ": " + code);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, alias, null);
                }
            });
        }
    }

    static void onResume(Context context) {
        SharedPreferences p = prefs(context);
        p.edit().putInt("resumed", p.getInt("resumed", 0) + 1).apply();
    }

    static void onPause(Context context) {
        SharedPreferences p = prefs(context);
        p.edit().putInt("paused", p.getInt("paused", 0) + 1).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
