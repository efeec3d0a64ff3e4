/*
 * Fills both text views of a BasePager page with the given strings and applies a fixed colour to
 * each of them.
 */
package com.solderio.youeryuan.myactivity.teachingplan;

import android.app.Activity;
import android.graphics.Color;

public class OnTuesdayPager extends BasePager {

	public OnTuesdayPager(Activity activity, String tv1s, String tv2s) {
		super(activity);

		tv1.setText(tv1s);

		tv2.setText(tv2s);

		// 设置颜色
		tv1.setTextColor(Color.parseColor("#0000ff"));

		tv2.setTextColor(Color.parseColor("#9400d3"));
	}

}
