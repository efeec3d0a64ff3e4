/*
 * Creates a BasePager page that displays both strings passed in, each in its own fixed text
 * colour.
 */
package com.solderio.youeryuan.myactivity.teachingplan;

import android.app.Activity;
import android.graphics.Color;

public class OnSatrudayPager extends BasePager {
	public OnSatrudayPager(Activity activity, String tv1s, String tv2s) {
		super(activity);

		tv1.setText(tv1s);

		tv2.setText(tv2s);

		// 设置颜色
		tv1.setTextColor(Color.parseColor("#add8e6"));

		tv2.setTextColor(Color.parseColor("#87ceeb"));
	}

}
