/*
 * Shows the prize result for one activity. The activity id arrives as the "HDID" intent extra,
 * getDataFromService posts it together with the token, and the response fills in the prize name,
 * picture and description. The prize's ishuojiang string selects one of four layouts; any other
 * value leaves only the name and picture set. The add icon opens HonorUploadActivity for a result,
 * and onActivityResult passes that result to the superclass without handling it.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.HuoDong_jpData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Activity_huoD_jp extends Activity implements View.OnClickListener {
	private ImageLoader loader;
	private ImageView mimageView;
	private ImageView iv_h;
	private TextView tv_name;
	private TextView tv_content;
	private RelativeLayout rl_huo_d;
	private ImageView imageView4;
	private ImageButton ibtn_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huo_d_jp);
		loader = ImageLoader.getInstance();
		mimageView = (ImageView) findViewById(R.id.iv_tite);

		ImageView iv_add = (ImageView) findViewById(R.id.iv_add);

		iv_add.setOnClickListener(this);
		iv_h = (ImageView) findViewById(R.id.iv_h);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		rl_huo_d = (RelativeLayout) findViewById(R.id.rl_huo_d);
		ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);
		ibtn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		getDataFromService();


	}

	public void getDataFromService() {

		HttpUtils httpUtils = new HttpUtils();
		String Token = PrefUtils.getString(this, "TOKEN", "00000");
		String url = "http://app.service.example:8080/ParentService/StudentBookHouseCtrl?Token=" +
				Token + "&code=5028&activityId=" +getIntent().getIntExtra("HDID",0);
		// Prints the request URL with the token masked.
		System.out.println(url.replace("Token=" + Token, "Token=***"));
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				HuoDong_jpData huoDong_jpData = new Gson().fromJson(result, HuoDong_jpData.class);
				// The views are filled only when UiUtils.flagThrough accepts the response flag.
				if (UiUtils.flagThrough(huoDong_jpData.getFlag(), Activity_huoD_jp.this)) {
					HuoDong_jpData.BookPrizeBean bookPrize = huoDong_jpData.getBookPrize();
					tv_name.setText(bookPrize.getGoods_name());
					// The picture path from the response is appended to GlobalContants.BOOK
					// followed by the /integralGoods/ folder.
					loader.displayImage(GlobalContants.BOOK + "/integralGoods/"
							+ bookPrize.getGoods_pic(), mimageView);

					// Only this branch renders the description as HTML; the other branches show
					// the text as it comes.
					if (bookPrize.getIshuojiang().equals("1")) {
						iv_h.setImageDrawable(getResources().
								getDrawable(R.drawable.weihuojiang));
						tv_content.setText(Html.fromHtml(bookPrize.getDescription()));

						iv_h.setVisibility(View.GONE);
					} else if (bookPrize.getIshuojiang().equals("2")) {
						// Value 2 keeps the badge visible with the huojiang drawable.
						iv_h.setImageDrawable(getResources().
								getDrawable(R.drawable.huojiang));
						tv_content.setText(bookPrize.getDescription());

					} else if (bookPrize.getIshuojiang().equals("3")) {
						// Value 3 hides the badge and shows the description as plain text.
						iv_h.setVisibility(View.GONE);
						tv_content.setText(bookPrize.getDescription());
					}else if (bookPrize.getIshuojiang().equals("4")){
						mimageView.setVisibility(View.GONE);
						iv_h.setVisibility(View.GONE);
						tv_name.setVisibility(View.GONE);
						tv_content.setVisibility(View.GONE);
						imageView4.setImageDrawable(getResources().getDrawable(R.drawable.huodong_w));
						rl_huo_d.setBackgroundColor(getResources().getColor(R.color.white));

					}

				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(Activity_huoD_jp.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_add:

				Intent intent = new Intent(this, HonorUploadActivity.class);
				// Uses request code 1. onActivityResult does nothing beyond the superclass, so the
				// upload result does not refresh this screen.
				startActivityForResult(intent, 1);

				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
