/*
 * Hosts the class activity feed as a single fragment in fl_container, with a back button that
 * closes the screen.
 */
package com.solderio.youeryuan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.modify.fragment.Dongtai_Fragment;

/**
 * 班级动态页（首页动态模块的“更多”）：装着动态列表，列表里的加号发布带照片的新动态
 */
public class Activity_Dynamic extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		findViewById(R.id.ibtn_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// When the activity is recreated, the fragment manager restores the "dynamic" fragment
		// itself, so adding it only on first creation avoids a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_container, new Dongtai_Fragment(), "dynamic").commit();
		}
	}
}
