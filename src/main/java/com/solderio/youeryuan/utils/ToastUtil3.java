/*
 * Shows short toasts and cancels the previous one first, so quick messages replace each other
 * instead of queueing; the application context keeps the static field from holding an activity.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具：新的提示替换掉还在显示的上一条
 */
public class ToastUtil3 {

	private static Toast toast;

	public static void showToast(Context context, String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}
}
