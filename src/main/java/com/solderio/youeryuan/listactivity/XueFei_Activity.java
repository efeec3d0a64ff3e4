/*
 * Shows the kindergarten's bank account details and a badge counting unpaid fee items. onCreate
 * shows any count passed in through the "YUANDIAN" extra and loads the account details once.
 * onResume fetches payment documents with HTTP caching off, so the badge is refreshed each time
 * the screen returns. Both buttons open Jiao_Activity, with flag 1 or 2. A payment response whose
 * flag is not 1 sends the user to the login screen and closes this one.
 */
package com.solderio.youeryuan.listactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.bean.JiaoFeiData;
import com.solderio.youeryuan.myactivity.jiaofei.Jiao_Activity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.view.BtnMyViewPL;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费  
 */
public class XueFei_Activity extends Activity{

	private BtnMyViewPL btn1;
	private BtnMyViewPL btn2;
	private ImageButton ibtn;
	private TextView hang;
	private TextView name;
	private TextView hao;
	/**
	 * -1 means no count was passed in. -1 and 0 both leave the badge empty. The value is
	 * overwritten by the size of the unpaid list when one is returned.
	 */
	private int yuandian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xuefei);
		ibtn = (ImageButton)findViewById(R.id.ibtn_bbxf);
		btn1 = (BtnMyViewPL) findViewById(R.id.btnpl_1);
		btn2 = (BtnMyViewPL) findViewById(R.id.btnpl_2);
		hang = (TextView) findViewById(R.id.tv_xf_hang);
		name = (TextView) findViewById(R.id.tv_xf_name);
		hao = (TextView) findViewById(R.id.tv_xf_hao);

		// For example, an extra of 3 shows "3" on the badge before the server answers.
		yuandian = getIntent().getIntExtra("YUANDIAN", -1);
		if(yuandian!=-1&&yuandian!=0){
			btn1.setTextViewName(yuandian+"");
		}
		getdataFormSerive();
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(XueFei_Activity.this,Jiao_Activity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(XueFei_Activity.this,Jiao_Activity.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
			}
		});
	}
	/**
	 * The account request is sent only once, from onCreate. A network failure shows a toast and
	 * the three account fields stay blank.
	 */
	private void getdataFormSerive() {
		String str=PrefUtils.getString(XueFei_Activity.this, "TOKEN", "00000");
		String url = "http://app.parent-service.example:8080/ParentService/ParentController?Token="+str+"&neededdata=gardenBankAccount";
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(XueFei_Activity.this, "获取账户信息失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				parseData(result);
			}
		});
	}
	/**
	 * Only the first entry of gardenBankAccount is used. A missing key, an empty array or a
	 * missing field throws JSONException, which is logged, and the text views keep their earlier
	 * text.
	 */
	private void parseData(String json) {
			JSONObject obj;
			try {
				obj = new JSONObject(json);
				JSONArray gardenBankAccount = obj.getJSONArray("gardenBankAccount");
				JSONObject jsonObject = gardenBankAccount.getJSONObject(0);
				String khhang = jsonObject.getString("khhang");
				String hming = jsonObject.getString("hming");
				String zhao = jsonObject.getString("zhao");
				hang.setText(khhang);
				name.setText(hming);
				hao.setText(zhao);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	@Override
	protected void onResume() {
		// Runs on every resume, including the first one right after onCreate.
		getXeuFeiDataFromServer();
		super.onResume();
	}

	private void getXeuFeiDataFromServer() {

		String str = PrefUtils.getString(XueFei_Activity.this, "TOKEN", "00000");
		String paymentDocument_url = "http://app.parent-service.example:8080/ParentService/ParentController?Token="+str+"&neededdata=PaymentDocument";
		com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
		// A cache expiry of 0 makes xUtils send a fresh request each time, so the unpaid count
		// reflects the current server state.
		utils.configCurrentHttpCacheExpiry(0L);//不从缓存读取
		utils.send(HttpRequest.HttpMethod.POST, paymentDocument_url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				// Only responses with status 200 are parsed; any other status is ignored.
				if(arg0.statusCode==200){
					parsexuefeiData(result);
				}
			}
		});

	}

	/**
	 * A null Unpaid list keeps the previous count, from the extra or an earlier response. Two
	 * unpaid items show "2", and an empty list sets 0, which clears the badge.
	 */
	private void parsexuefeiData(String result) {
		Gson gson = new Gson();
		JiaoFeiData biaojiData = gson.fromJson(result, JiaoFeiData.class);
		if(biaojiData.flag!=1){
			//未登录,重新登录
			startActivity(new Intent(XueFei_Activity.this,LogInActivity.class));
			XueFei_Activity.this.finish();
		}else{
			ArrayList<JiaoFeiData.WeiFuQing> unpaid = biaojiData.Unpaid;
			if(unpaid!=null){
				yuandian=unpaid.size();
			}
			if(yuandian!=-1&&yuandian!=0){//显示红点
				btn1.setTextViewName(yuandian+"");
			}else{//影藏红点
				btn1.setTextViewName("");
			}
		}
	}
}
