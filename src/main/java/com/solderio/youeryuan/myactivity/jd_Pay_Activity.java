/*
 * Runs a two-step payment: it fetches a bank token from the parent service, builds a WebPayReqDto
 * from that token and the intent extras, posts it as JSON, and renders the returned HTML in a
 * WebView. The progress dialog shown in init stays up until a step fails or the page has been
 * handed to the WebView. The WebViewClient watches navigation for a success marker and then moves
 * to another activity, chosen by the name extra.
 */
package com.solderio.youeryuan.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.info.WebPayReqDto;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.dhsdk.DevicelistActivity;
import com.solderio.youeryuan.huiben.activity.Activity_min;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.view.CustomProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 京东支付页面
 */
public class jd_Pay_Activity extends Activity {
	private WebView web;
	/** token */
	private String token;
	// 状态选择框
	private CustomProgressDialog cpd;
	/** 界面显示名称 */
	private String name;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before setContentView, which the no-title request requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activita_jd_pay);
		init();
		initdata();

	}

	private void init() {
		web = (WebView) findViewById(R.id.wv_jd);
		cpd = new CustomProgressDialog(this, "努力加载中", R.drawable.donghua_frame);
		// Dismissed on each failure path and after the payment page is loaded.
		cpd.show();
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		// 获取BankToken
		getBankToken();

	}

	private void getBankToken() {
		// 需要从服务器获取此param参数，返回给服务器即可从京东服务器获取请求的页面
		token = PrefUtils.getString(this, "TOKEN", "00000");
		String url = "http://app.school.example:8080/ParentService/ParentsInternalCtrl?Token="
				+ token + "&Code=1005";
		HttpUtils utils = new HttpUtils();
		// Prints only the part before "?", so the token in the query string is not logged.
		System.out.println("URL" + url.substring(0, url.indexOf("?")));
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				System.out.println("str received");
				String bank_token = null;
				try {
					JSONObject jo = new JSONObject(str);
					// Bad JSON or a missing bank_token dismisses the dialog and stops; no second
					// request is made.
					bank_token = jo.getString("bank_token");
					System.out.println("bank_token received");

				} catch (JSONException e) {
					cpd.dismiss();
					return;
				}

				// 获取传过来的订单编号、支付金额、其他参数
				String videonum = getIntent().getStringExtra("videonum");// 订单编号
				String jiner = getIntent().getStringExtra("jiner");// 支付金额
				String yue = getIntent().getStringExtra("yue");// 交易描述
				name = getIntent().getStringExtra("name");// 获取界面显示的名称

				WebPayReqDto dto = new WebPayReqDto();
				dto.setTradeAmount(jiner);
				dto.setToken(bank_token);
				dto.setTradeDescription(yue);
				dto.setMerchantRemark("示例商户");
				dto.setTradeNum(videonum);// 商户交易订单号
				dto.setTradeName(name);// 商品名称

				// fastjson turns the dto into a JSON string, which is posted as the single form
				// field webPayReqDtoModel.
				String jsonString = JSON.toJSONString(dto);
				// 将json对象传到服务器
				sendDatafromSever(jsonString);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				cpd.dismiss();
			}
		});
	}

	private void sendDatafromSever(String jsonString) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("webPayReqDtoModel", jsonString);
		String jdUrl = "http://app.school.example:8080/ParentService/SendDataToJDCtrl?";
		System.out.println("京东支付页面URL："+jdUrl);
		httpClient.post(jdUrl, requestParams, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				System.out.println("调取支付页面失败");
				cpd.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				
				System.out.println("jd"+arg2);
				// 通过网络加载网页数据

				WebSettings settings = web.getSettings();
				// The WebView is configured only on success, just before the page is loaded.
				settings.setJavaScriptEnabled(true);
				settings.setDefaultTextEncodingName("UTF-8");// 设置字符编码
				settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
				settings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题

				
				web.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						
						// Any URL containing "tradeStatus=0" counts as paid. "读书VIP" goes to
						// Activity_min and any other name goes to DevicelistActivity, each with
						// name "OK" and RESULT_CODE, and then this activity finishes.
						if (url.contains("tradeStatus=0")) {
							if (name.equals("读书VIP")) {
								//因为支付页面跳转到书城页面，所以需要将此页面Acitivity清楚
								Intent intent = new Intent(jd_Pay_Activity.this, Activity_min.class);
								intent.putExtra("name", "OK");
								jd_Pay_Activity.this.setResult(GlobalContants.RESULT_CODE, intent);
								startActivity(intent);
								jd_Pay_Activity.this.finish();
							}else {
								Intent intent = new Intent(jd_Pay_Activity.this, DevicelistActivity.class);
								intent.putExtra("name", "OK");
								jd_Pay_Activity.this.setResult(GlobalContants.RESULT_CODE, intent);
								startActivity(intent);
								jd_Pay_Activity.this.finish();
							}
						}
					return super.shouldOverrideUrlLoading(view, url);	
					}

					
				});
			// loadData reads the data as URL-encoded, so "%" is escaped first and "#" second,
			// keeping the new escapes from being encoded twice; for example, "50%#" becomes
			// "50%25%23".
			web.loadData(arg2.replace("%", "%25").replace("#", "%23"), "text/html", "utf-8");// 直接通过此方法将服务器返回的字符串转换为网页页面
			// Here "this" is the anonymous response handler, not the activity.
			web.addJavascriptInterface(this, "mAndroid");
			cpd.dismiss();
			}
		});

	}

}
