/*
 * Sets the two strings on a freshly inflated BasePager page and colours each text view with its
 * own fixed colour.
 */
package com.solderio.youeryuan.myactivity.teachingplan;

import android.app.Activity;
import android.graphics.Color;

public class OnThursdayPager extends BasePager {

	public OnThursdayPager(Activity activity, String tv1s, String tv2s) {
		super(activity);

		tv1.setText(tv1s);

		tv2.setText(tv2s);

		// 设置颜色
		tv1.setTextColor(Color.parseColor("#228b22"));

		tv2.setTextColor(Color.parseColor("#ff4c41"));
	}

}
