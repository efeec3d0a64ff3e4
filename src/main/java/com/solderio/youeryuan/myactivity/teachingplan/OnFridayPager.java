/*
 * Builds a BasePager page that shows the two given strings, then gives each of its two lines its
 * own fixed text colour.
 */
package com.solderio.youeryuan.myactivity.teachingplan;

import android.app.Activity;
import android.graphics.Color;

public class OnFridayPager extends BasePager {

	public OnFridayPager(Activity activity, String tv1s, String tv2s) {
		super(activity);

		tv1.setText(tv1s);

		tv2.setText(tv2s);

		// 设置颜色
		tv1.setTextColor(Color.parseColor("#ba55d3"));

		tv2.setTextColor(Color.parseColor("#66cdaa"));
	}

}
