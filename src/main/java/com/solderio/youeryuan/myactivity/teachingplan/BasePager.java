/*
 * Base for a two-line page: the constructor stores the activity and inflates view_basepager, so
 * subclasses can use tv1, tv2 and mRootView right after calling super(activity).
 */
package com.solderio.youeryuan.myactivity.teachingplan;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solderio.youeryuan.R;

public class BasePager {

	public Activity mActivity;

	public TextView tv1;

	public TextView tv2;

	public View mRootView;

	public BasePager(Activity activity) {
		mActivity = activity;
		initViews();
	}

	public void initViews() {

		mRootView = View.inflate(mActivity, R.layout.view_basepager, null);

		tv1 = (TextView) mRootView.findViewById(R.id.tv_1);
		tv2 = (TextView) mRootView.findViewById(R.id.tv_2);
	}

}
