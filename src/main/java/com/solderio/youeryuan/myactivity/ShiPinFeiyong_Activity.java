/*
 * Shows video purchase options fetched from the server in a grid and lets the user pick one, with
 * its price shown below. Paying first creates an order on the server, then asks a unified-order
 * endpoint for WeChat payment parameters and launches WeChat with them. The shared fields tie the
 * steps together: getDatafromSever fills list, taps update mCurrentPos, payForVideo stores price,
 * and wxPay reads price and the selection. Because wxPay is only called after an order number
 * comes back, the order of the calls is fixed.
 */
package com.solderio.youeryuan.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.ShiPinJiaoFeiData;
import com.solderio.youeryuan.bean.info.VedioOrderModel;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频费用
 */

public class ShiPinFeiyong_Activity extends Activity {
	
	/**
	 * Index into list of the selected option, read by the adapter, the price label and both
	 * payment requests; starting at 0 preselects the first option once data arrives.
	 */
	private int mCurrentPos = 0;// 当前选中的位置
	private ImageView ibtn_piss;
	private TextView tv_jiner;
	private TextView zhifu;

	private GridView gv;

	private MyAdapter adapter;

	/**
	 * Stays null until the server responds; getCount returns 0 while it is null, so the grid is
	 * empty.
	 */
	private ArrayList<ShiPinJiaoFeiData.Shipindata> list ;
	private String token;
	/**
	 * Amount in hundredths of a yuan: for example, 2500 displays as 25.0元. payForVideo sets it,
	 * and wxPay sends it as total_fee.
	 */
	private int price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		setContentView(R.layout.activity_shipinfeiyong);
		
		// Must run before initdata, which attaches listeners to the views looked up here.
		init();
        
        initdata();
        
        getDatafromSever();
        
	}

	private void init(){
		ibtn_piss = ((ImageView) findViewById(R.id.ibtn_piss));
        gv = (GridView) findViewById(R.id.gv_spfy);
        zhifu = (TextView) findViewById(R.id.zhifu);
        tv_jiner = (TextView) findViewById(R.id.tv_jiner);
	}
	
	private void initdata(){
		// The token goes into the query string of the list and order requests, and into a header
		// of the payment request.
		token = PrefUtils.getString(this, "TOKEN", "00000");
		ibtn_piss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShiPinFeiyong_Activity.this.finish();
            }
        });
		
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentPos = position;
                // Refreshing reruns getView, so only the tapped cell is enabled as the selected
                // one.
                adapter.notifyDataSetChanged();//修改完状态后刷新Gridview
                tv_jiner.setText(list.get(position).price/100f+"元");
            }
        });
        
        zhifu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Blocks a second order while one is in flight; the onFinished callbacks turn the
				// button back on.
				zhifu.setClickable(false);
				payForVideo();
			}
		});
	}
	
	private void getDatafromSever() {
		HttpUtils utils = new HttpUtils();
		String url = "http://app.parents-service.example:8080/ParentService/ParentsVedioCtrl?Token=" + token+ "&Code=1001";
System.out.println("url" + url.replace("Token=" + token, "Token=***"));
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				System.out.println(result.result);
				ShiPinJiaoFeiData data = new Gson().fromJson(result.result, ShiPinJiaoFeiData.class);
				if (data != null) {
					// If vedioPriceList is missing or empty, list.get throws and the pay button is
					// hidden, so payment cannot start without an option to pick.
					try {
						list = data.vedioPriceList;
						adapter = new MyAdapter();
						gv.setAdapter(adapter);
						zhifu.setVisibility(View.VISIBLE);
						// Shows the price of the preselected option, which is index 0 unless a
						// cell was tapped before the response.
						tv_jiner.setText(list.get(mCurrentPos).price/100f+"元");
					}catch(Exception e){
						zhifu.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				zhifu.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 创建视频订单并发起支付
	 */
	private void payForVideo() {
		VedioOrderModel vedioOrderMedel = new VedioOrderModel();
		// Returns before any request if no options have loaded yet.
		if(list == null || list.size() == 0) return;
		try {
			// The option id and its price go into the order model as strings.
			vedioOrderMedel.setVedio_price_id(list.get(mCurrentPos).id+"");
			price = list.get(mCurrentPos).price;
			vedioOrderMedel.setSummoney(price + "");
			//把订单对象转换成json类型字符串
			String vedioOrderJson = JSON.toJSONString(vedioOrderMedel);


			HttpUtils utils = new HttpUtils();
			String url = "http://app.parents-service.example:8080/ParentService/ParentsVedioCtrl?Token=" + token+ "&Code=1002";
			RequestParams params = new RequestParams(url);
			// The order model is serialized with fastjson and sent as one query parameter.
			params.addQueryStringParameter("VedioOrderModel", vedioOrderJson);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// optString returns an empty string when the key is absent, so the length
						// check catches a missing order number; a body that is not JSON goes to
						// the catch below.
						String orderId = jsonObject.optString("vedioOrderNum");
						if (orderId != null && orderId.length() != 0) {
							//跳转到微信支付界面
							wxPay(orderId);
						} else {
							ToastUtil3.showToast(ShiPinFeiyong_Activity.this, "订单号异常，无法支付");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil3.showToast(ShiPinFeiyong_Activity.this, "订单号异常，无法支付");
					}
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					throwable.printStackTrace();
					ToastUtil3.showToast(ShiPinFeiyong_Activity.this, R.string.net_error);

				}

				@Override
				public void onCancelled(Callback.CancelledException e) {
				}

				@Override
				public void onFinished() {
					// Runs after either success or error.
					zhifu.setClickable(true);

				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Set only once WeChat has accepted the pay request, so onStop closes this screen when the
	 * user moves to WeChat.
	 */
	private boolean hasOpenWX = false;
	/**
	 * 微信支付
	 *
	 * @param orderNum 订单号
	 */
	private void wxPay(String orderNum) {

		JSONObject object = new JSONObject();
		try {
			object.put("attach", "星芽阅享");
			object.put("body", "星芽充值中心-视频充值");
			object.put("detail", "视频充值");
			// Built from the stored XSID, or -1 if none is stored, plus the current millisecond
			// count. For example, XSID 42 gives 42_ followed by the millis.
			object.put("order_no", PrefUtils.getInt(this, "XSID", -1)+ "_" +System.currentTimeMillis());
			object.put("out_trade_no", orderNum);
			object.put("order_type", 2);
			object.put("total_fee", price);
			object.put("pay_mode", 1);
			object.put("price_id",list.get(mCurrentPos).id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String json = object.toString();

		Log.d("json----", json);
		RequestParams params = new RequestParams("http://app.parents-service.example:8080/ParentService/pay/unifiedorder");
		// Unlike the order request, the payment request sends a JSON body by PUT, with the token
		// in a header.
		params.setAsJsonContent(true);
		params.setBodyContent(json);
		params.addHeader("token", token);
		x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("result----", result);
				try {
					JSONObject jObj = new JSONObject(result);
					int error_code = jObj.optInt("error_code");
					// optInt yields 0 when error_code is absent, so a reply without it counts as
					// success.
					if (error_code != 0) {
						String msg = jObj.optString("msg");
						ToastUtil3.showToast(ShiPinFeiyong_Activity.this, msg);
					} else {
						JSONObject data = jObj.optJSONObject("data");
						// orderString is a JSON document nested as a string inside data. Each
						// getString below throws JSONException if its field is missing, and that
						// exception reaches the catch that shows the parse-error toast.
						JSONObject orderJson = new JSONObject(data.getString("orderString"));
						IWXAPI api = WXAPIFactory.createWXAPI(ShiPinFeiyong_Activity.this,
								orderJson.getString("appid"));
						// Registers the app id from the server reply before sending the request.
						api.registerApp(orderJson.getString("appid"));
						PayReq request = new PayReq();
						request.appId = orderJson.getString("appid");
						request.partnerId = orderJson.getString("partnerid");
						request.prepayId = orderJson.getString("prepayid");
						ShareUtil.putString("prepayid", request.prepayId);
						request.nonceStr = orderJson.getString("noncestr");
						request.timeStamp = orderJson.getString("timestamp");
						request.packageValue = orderJson.getString("package");
						request.sign = orderJson.getString("sign");
						// The return value tells only whether the request was handed to WeChat,
						// not whether the payment succeeded.
						boolean isSent = api.sendReq(request);
						if (isSent) {
							//微信打开成功
							ToastUtil3.showToast(ShiPinFeiyong_Activity.this, R.string.open_wx);
							hasOpenWX = true;
						} else {
							ToastUtil3.showToast(ShiPinFeiyong_Activity.this, R.string.open_wx_error);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil3.showToast(ShiPinFeiyong_Activity.this, "解析数据错误");
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				throwable.printStackTrace();
				ToastUtil3.showToast(ShiPinFeiyong_Activity.this, R.string.net_error);

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
				zhifu.setClickable(true);

			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing only after WeChat opened keeps the screen when it stops for any other reason.
		if(hasOpenWX){
			finish();
		}
	}

	/**
	 * Reads the activity's list and mCurrentPos directly instead of keeping its own copy.
	 */
	class MyAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public ShiPinJiaoFeiData.Shipindata getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShiPinJiaoFeiData.Shipindata item = (ShiPinJiaoFeiData.Shipindata) list.get(position);

			// Reuses a recycled cell when one is given, so every field is re-bound below.
			if (convertView == null) {
				convertView = View.inflate(ShiPinFeiyong_Activity.this, R.layout.grid_item_spjf, null);
			}

			RelativeLayout llSpjf =  (RelativeLayout) convertView.findViewById(R.id.ll_spjf);
			TextView tvYue = (TextView) convertView.findViewById(R.id.tv_yue);
			TextView tvQian = (TextView) convertView.findViewById(R.id.tv_qian);

			// Both branches set the state, since a recycled cell may carry the enabled state from
			// another position.
			if (mCurrentPos == position) {
				llSpjf.setEnabled(true);
			} else {
				llSpjf.setEnabled(false);
			}
			// A count of 3 with unit X shows as 3个X.
			tvYue.setText(item.count+"个"+item.unit);
			tvQian.setText(item.price/100f+"元");

			return convertView;


		}
	}
	
}
