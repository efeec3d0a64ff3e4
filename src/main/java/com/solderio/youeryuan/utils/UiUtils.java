/*
 * Small helpers: the server flag check shared by network callbacks, screen width, dp-to-pixel
 * conversion and colour interpolation.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;

import com.solderio.youeryuan.R;

/**
 * 界面相关工具
 */
public class UiUtils {

	/**
	 * 判断服务器返回的 flag：1 成功；2 登录过期，提示后回到登录页；其它为失败
	 */
	public static boolean flagThrough(int flag, Context context) {
		if (flag == 1) {
			return true;
		}
		if (flag == 2) {
			ToastUtil3.showToast(context, R.string.login_exception);
			// FinishActivity's intent carries NEW_TASK, so this works even when the context is not
			// an activity.
			context.startActivity(FinishActivity.Finish(context));
		}
		return false;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3dp at density 1.5 is 4.5 px, plus 0.5 gives 5.
		return (int) (dip * density + 0.5f);
	}

	/**
	 * 按比例在两个颜色之间取色（fraction 0 为 startValue，1 为 endValue）
	 */
	public static int evaluateColor(int startValue, int endValue, float fraction) {
		if (fraction <= 0) {
			return startValue;
		}
		if (fraction >= 1) {
			return endValue;
		}
		// Each ARGB channel is interpolated separately, and the unsigned shift keeps alpha
		// non-negative. For red going from 0x00 to 0xff at fraction 0.5, the result is 0 + (int)
		// 127.5 = 127.
		int a = (startValue >>> 24) + (int) (((endValue >>> 24) - (startValue >>> 24)) * fraction);
		int r = ((startValue >> 16) & 0xff) + (int) ((((endValue >> 16) & 0xff) - ((startValue >> 16) & 0xff)) * fraction);
		int g = ((startValue >> 8) & 0xff) + (int) ((((endValue >> 8) & 0xff) - ((startValue >> 8) & 0xff)) * fraction);
		int b = (startValue & 0xff) + (int) (((endValue & 0xff) - (startValue & 0xff)) * fraction);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
