/*
 * Forwards an unpaid slip to jd_Pay_Activity, copying its number and amount from extras "xhdDhao"
 * and "xhdSskuan". It finishes right away, so Back skips this screen.
 */
package com.solderio.youeryuan.myactivity.jiaofei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solderio.youeryuan.myactivity.jd_Pay_Activity;

/**
 * 京东支付学费：把未缴单据的单号和金额交给京东支付页面
 */
public class JdXueFei_Activity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String danhao = getIntent().getStringExtra("xhdDhao");// 单号
		Intent intent = new Intent(this, jd_Pay_Activity.class);
		intent.putExtra("videonum", danhao);// 订单编号
		intent.putExtra("jiner", getIntent().getStringExtra("xhdSskuan"));// 支付金额
		intent.putExtra("yue", "学费单据" + danhao);// 交易描述
		intent.putExtra("name", "学费");// 界面显示的名称
		startActivity(intent);
		finish();
	}
}
