/*
 * Gives access without a Context to the same preferences file as PrefUtils, taking the context
 * from BaseApplication.applicationContext, so it works only after BaseApplication.onCreate. Every
 * key passes through key(), which maps lowercase token to TOKEN and leaves other keys unchanged.
 */
package com.solderio.youeryuan.utils;

import android.content.SharedPreferences;

/**
 * 无需 Context 的 SharedPreferences 工具类。
 * 与 PrefUtils 共用同一个文件，所以 isBorrowing 等键两边读写的是同一个值；
 * 登录令牌在 PrefUtils 里叫 "TOKEN"，这里的 "token" 指的就是它。
 */
public class ShareUtil {

	private static SharedPreferences getSp() {
		return PrefUtils.getSp(BaseApplication.applicationContext);
	}

	private static String key(String key) {
		return "token".equals(key) ? "TOKEN" : key;
	}

	public static String getString(String key) {
		// Unlike the PrefUtils getters, a missing string reads as null here.
		return getSp().getString(key(key), null);
	}

	public static void putString(String key, String value) {
		getSp().edit().putString(key(key), value).commit();
	}

	public static boolean getboolean(String key, boolean defValue) {
		return getSp().getBoolean(key(key), defValue);
	}

	public static void putboolean(String key, boolean value) {
		getSp().edit().putBoolean(key(key), value).commit();
	}

	public static int getInt(String key, int defValue) {
		return getSp().getInt(key(key), defValue);
	}

	public static void putInt(String key, int value) {
		getSp().edit().putInt(key(key), value).commit();
	}
}
