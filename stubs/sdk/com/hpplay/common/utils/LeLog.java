/* Stand-in for the LeLink (Lebo casting) SDK's LeLog (com.hpplay.common.utils, vendor repository only): writes to the Android log. */
package com.hpplay.common.utils;

import android.util.Log;

public class LeLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
