/*
 * Typed getters and setters over the private SharedPreferences file config. Each setter uses
 * commit, which writes synchronously and blocks the caller until the value is saved. ShareUtil
 * reads the same file through getSp, so values set here are visible there.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类（与 ShareUtil 共用同一个文件 "config"）
 */
public class PrefUtils {

	public static final String PREF_NAME = "config";

	static SharedPreferences getSp(Context ctx) {
		// Using the application context means no activity is held; package-private access lets
		// ShareUtil share this file.
		return ctx.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return getSp(ctx).getString(key, defValue);
	}

	public static void setString(Context ctx, String key, String value) {
		getSp(ctx).edit().putString(key, value).commit();
	}

	public static int getInt(Context ctx, String key, int defValue) {
		return getSp(ctx).getInt(key, defValue);
	}

	public static void setInt(Context ctx, String key, int value) {
		getSp(ctx).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return getSp(ctx).getBoolean(key, defValue);
	}

	public static void setBoolean(Context ctx, String key, boolean value) {
		getSp(ctx).edit().putBoolean(key, value).commit();
	}
}
