/*
 * Builds an intent for the login screen without starting it; it clears the activities above that
 * screen and can be launched from a non-activity context.
 */
package com.solderio.youeryuan.utils;

import android.content.Context;
import android.content.Intent;

import com.solderio.youeryuan.activity.LogInActivity;

/**
 * 登录过期或退出登录时回到登录页（清掉之前的页面）
 */
public class FinishActivity {

	public static Intent Finish(Context context) {
		Intent intent = new Intent(context, LogInActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
