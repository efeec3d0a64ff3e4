/*
 * Stand-in for an obfuscated internal of the JPush Android SDK (cn.jpush.android.util.ac, its
 * logger), named by src/main/java/cn/jpush/android/service/ServiceHandler.java. Writes to the
 * Android log under the tag "JPush".
 */
package cn.jpush.android.util;

import android.util.Log;

public final class ac {

    private static final String TAG = "JPush";

    private ac() {
    }

    /** trace: a message reached the service handler */
    public static void a() {
        Log.v(TAG, "service handler: message");
    }

    /** the service is gone */
    public static void b() {
        Log.w(TAG, "service handler: service gone");
    }

    /** a message for no known request */
    public static void d() {
        Log.d(TAG, "service handler: nothing to do");
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }
}
