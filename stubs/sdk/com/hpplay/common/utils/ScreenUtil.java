/* Stand-in for the LeLink (Lebo casting) SDK's ScreenUtil (com.hpplay.common.utils, vendor repository only): the screen size in pixels. */
package com.hpplay.common.utils;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
