/*
 * Menu screen for the kindergarten. The back image closes it, the title is set in code, and eight
 * tiles share one click handler that opens a different screen for each tile.
 */
package com.solderio.youeryuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.MessageActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.listactivity.BanjiXiangCe_Activity;
import com.solderio.youeryuan.listactivity.KeHou_Activity;
import com.solderio.youeryuan.listactivity.ShiPu_Activity;
import com.solderio.youeryuan.listactivity.Xiaoyuan_Activity;
import com.solderio.youeryuan.listactivity.XueFei_Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.myactivity.my.ChuQin_Activity;

/**
 * Implementing the listener on the activity lets one onClick tell the eight tiles apart by view
 * id.
 */
public class DetailActivity extends AppCompatActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		ImageView iv_back= (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("宝宝幼儿园");

		LinearLayout ll_1= (LinearLayout) findViewById(R.id.ll_1);
		LinearLayout ll_2= (LinearLayout) findViewById(R.id.ll_2);
		LinearLayout ll_3= (LinearLayout) findViewById(R.id.ll_3);
		LinearLayout ll_4= (LinearLayout) findViewById(R.id.ll_4);
		LinearLayout ll_5= (LinearLayout) findViewById(R.id.ll_5);
		LinearLayout ll_6= (LinearLayout) findViewById(R.id.ll_6);
		LinearLayout ll_7= (LinearLayout) findViewById(R.id.ll_7);
		LinearLayout ll_8= (LinearLayout) findViewById(R.id.ll_8);


		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);
		ll_3.setOnClickListener(this);
		ll_4.setOnClickListener(this);
		ll_5.setOnClickListener(this);
		ll_6.setOnClickListener(this);
		ll_7.setOnClickListener(this);
		ll_8.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The intent starts with no target and each case sets its class. Only the first tile adds
		// an extra, "flay" set to "schoolintroduce", which tells Web_Activity what to show. Only
		// these eight tiles register this listener, so every call matches a case.
		Intent intent=new Intent();
		switch (view.getId()) {
			case R.id.ll_1:
				intent.setClass(DetailActivity.this,Web_Activity.class);
				intent.putExtra("flay","schoolintroduce");
				break;
			case R.id.ll_2:
				intent.setClass(DetailActivity.this,ShiPu_Activity.class);
				break;
			case R.id.ll_3:
				intent.setClass(DetailActivity.this,XueFei_Activity.class);
				break;
			case R.id.ll_4:
				intent.setClass(DetailActivity.this,ChuQin_Activity.class);
				break;
			case R.id.ll_5:
				intent.setClass(DetailActivity.this,Xiaoyuan_Activity.class);
				break;
			case R.id.ll_6:
				intent.setClass(DetailActivity.this,KeHou_Activity.class);
				break;
			case R.id.ll_7:
				intent.setClass(DetailActivity.this,BanjiXiangCe_Activity.class);
				break;
			case R.id.ll_8:
				intent.setClass(DetailActivity.this,MessageActivity.class);

				break;
			default:
        break;
		}
		// Started without finish(), so pressing back returns to this menu.
		startActivity(intent);
	}
}
