/*
 * Shows a membership payment screen: on start it loads price tiers and a deposit rule from the
 * server, lists the tiers in a grid and shows the total for the chosen tier. Tapping pay first
 * posts an order to get an order number, then sends a unified-order request whose reply holds the
 * fields of a WeChat pay request, which is handed to the WeChat SDK. The fields liste,
 * mCurrentPos, bprice and price are shared by the loader, the grid, the click handlers and both
 * pay calls, so the total is recomputed whenever the tier changes. Once WeChat has been opened,
 * the screen closes itself when it stops.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BVipOrderModel;
import com.solderio.youeryuan.bean.Book_JiaoFeiData;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

public class Activity_JiaoFei extends Activity{

	private GridView gv;
	/**
	 * Index into liste of the chosen tier; starting at 0 makes the first tier preselected once
	 * data arrives.
	 */
	private int mCurrentPos = 0; // 当前item

	private ImageView ibtn_piss;
	private String token;
	private MyAdapter adapter;//适配器
	private ArrayList<Book_JiaoFeiData.VipkPriceList> liste;
	private TextView zhifu;
	private TextView tv_jiner;
	/**
	 * Total in yuan: the chosen tier's price plus bprice. It is sent as-is in the order and
	 * multiplied by 100 for total_fee.
	 */
	private int price;
	private CheckBox cb;//保证金的选择
	private LinearLayout ll_beizhu;
	/**
	 * Set only after sendReq reports the request was handed to WeChat; onStop reads it to close
	 * this screen.
	 */
	private boolean hasOpenWX = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_jiaofei);
		init();
		initdata();
		getDatafromSever();
	}
	private void init() {
		gv = (GridView) findViewById(R.id.gv_spfy);
		ibtn_piss = (ImageView) findViewById(R.id.ibtn_piss);
		// Falls back to a fixed string when no token is stored; it goes into the query string of
		// the loader and order calls and into a header of the unified-order call.
		token = PrefUtils.getString(this, "TOKEN", "00000");
		zhifu=(TextView)findViewById(R.id.zhifu);
		tv_jiner=(TextView)findViewById(R.id.tv_jiner);
		cb=(CheckBox)findViewById(R.id.cb);
		// The checkbox only displays the deposit state set by the loader; the user cannot toggle
		// it.
		cb.setClickable(false);
		ll_beizhu=(LinearLayout)findViewById(R.id.ll_beizhu);
	}
	
	private void initdata() {
		ibtn_piss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCurrentPos = position;
				// Redraws the grid so getView enables only the newly chosen item.
				adapter.notifyDataSetChanged();
				// With a tier price of 100 and bprice 50 the total becomes 150.
				price=liste.get(position).price+bprice;
				tv_jiner.setText(price+"元");
			}

		});
		zhifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blocks repeat taps while the order request runs; the order callbacks and wxPay's
				// onFinished turn it back on.
				zhifu.setClickable(false);
				payForVideo();
			}
		});
	}

	/**
	 * Builds the unified-order JSON from the current tier and total, PUTs it with the token
	 * header, and on error_code 0 turns data.orderString into a PayReq sent to WeChat.
	 */
	private void wxPay(String ordernum) {
		JSONObject json = new JSONObject();
		try {
			json.put("attach", "中育悦读");//附加数据
			json.put("body", "中育充值中心-会员充值");//商品描述
			json.put("detail", "会员充值");//商品明细
			// Client order number: the stored XSID (or -1 when absent), an underscore and the
			// current time in milliseconds.
			json.put("order_no",PrefUtils.getInt(Activity_JiaoFei.this,"XSID",-1)+"_"+System.currentTimeMillis());//订单号
			json.put("out_trade_no", ordernum);//服务器返回的订单号
			json.put("order_type", 1);//订单类型
			// Yuan to fen: a total of 150 becomes 15000.
			json.put("total_fee", price*100);//订单总金额;单位为分
			json.put("pay_mode", 1);//支付类型
			json.put("price_id", liste.get(mCurrentPos).id);//价格表ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonS=json.toString();
		Log.d("json----",jsonS);
		RequestParams params = new RequestParams("http://server.example:8080/ParentService/pay/unifiedorder");
		//吧要上传的参数封装成json字符串
		params.setAsJsonContent(true);
		params.setBodyContent(jsonS);
		params.addHeader("token", token);
		x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("result----",result);
				//解析json,获取code值
				try {
					JSONObject json = new JSONObject(result);
					int code = json.optInt("error_code");//0：成功
					if(code != 0){
						String msg = json.optString("msg");
						ToastUtil3.showToast(Activity_JiaoFei.this, msg);
					} else {
						
						JSONObject jo = json.optJSONObject("data");
						// orderString holds JSON text as a string, so it is parsed a second time
						// to read appid and the signing fields.
						JSONObject js=new JSONObject(jo.getString("orderString"));
						IWXAPI iwxapi = WXAPIFactory.createWXAPI(Activity_JiaoFei.this, js.getString("appid"));
						// The app id is registered with the SDK before sendReq is called.
						iwxapi.registerApp(js.getString("appid"));
						PayReq request = new PayReq() ;
						request.appId = js.getString("appid") ;
						request.partnerId = js.getString("partnerid") ;
						request.prepayId = js.getString("prepayid") ;
						// Keeps the prepay id in shared storage so it can be read after WeChat
						// returns.
						ShareUtil.putString("prepayid", request.prepayId);
						request.nonceStr = js.getString("noncestr") ;
						request.timeStamp = js.getString("timestamp") ;
						request.packageValue = js.getString("package") ;
						request.sign = js.getString("sign") ;
						if(iwxapi.sendReq(request)){
							ToastUtil3.showToast(Activity_JiaoFei.this, R.string.open_wx);
							hasOpenWX = true ;
						} else {
							ToastUtil3.showToast(Activity_JiaoFei.this, R.string.open_wx_error);
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil3.showToast(Activity_JiaoFei.this, "解析数据错误");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				ToastUtil3.showToast(Activity_JiaoFei.this, R.string.net_error);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {}

			@Override
			public void onFinished() {
				// Runs after success or error, so the pay button is re-enabled either way.
				zhifu.setClickable(true);
			}
		});
	}
	/**
	 * Deposit added to every total; stays 0 unless the loader sees ispay equal to 1.
	 */
	int bprice=0;
	//获取缴费规定从服务器
	private void getDatafromSever(){
		// 联网获取数据			
		HttpUtils utils = new HttpUtils();
		// 拼接路径
		String url ="http://server.example:8080/ParentService/BookVipController?Token="+token+"&code=7001";

		// Prints only the part before '?', leaving the token out of the log.
		System.out.println("url"+url.substring(0, url.indexOf("?")));
		
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 联网成功
				String result = responseInfo.result;
				Gson gson = new Gson();
				Book_JiaoFeiData jfdata;
				try {
					jfdata = gson.fromJson(result, Book_JiaoFeiData.class);
				} catch (JsonParseException e) {
					jfdata = null;
				}
				// A Gson failure and a null result are handled alike: a parse error toast, and the
				// pay button is hidden so no order can be placed.
				if (jfdata == null) {
					Toast.makeText(Activity_JiaoFei.this, "解析数据错误", 0).show();
					zhifu.setVisibility(View.GONE);
					return;
				}
				//判断返回数据是否成功
				if (UiUtils.flagThrough(jfdata.flag, Activity_JiaoFei.this)) {
					try {
						// 获取缴费规则数据
						Book_JiaoFeiData.MarginCash mcash = jfdata.marginCash;
						// bprice is set here, before the initial total below, so the first total
						// already includes the deposit.
						if(mcash.ispay==1){
							cb.setChecked(true);
							bprice=mcash.price;
						}else{
							cb.setChecked(false);
						}
						cb.setText("保证金"+mcash.price+mcash.unit+"");
						// Description lines are separated by ###; "a###b" becomes two TextViews
						// appended under ll_beizhu.
						String[] des=mcash.desc.split("###");
						for(int i=0;i<des.length;i++){
							TextView tv=new TextView(Activity_JiaoFei.this);
							tv.setText(des[i]);
							tv.setTextSize(12f);
							tv.setTextColor(getResources().getColor(R.color.text_hui));
							tv.setPadding(0, 6, 0, 6);
							ll_beizhu.addView(tv);
						}
						// 获取缴费的金额选择
						liste = jfdata.vipkPriceList;
						adapter=new MyAdapter();
						gv.setAdapter(adapter);
						zhifu.setVisibility(View.VISIBLE);
						// Initial total for the preselected tier, using the bprice set above.
						price=liste.get(mCurrentPos).price+bprice;
						tv_jiner.setText(price+"元");
					} catch (Exception e) {
						Toast.makeText(Activity_JiaoFei.this, "解析数据错误", 0).show();
						zhifu.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 联网失败
				zhifu.setVisibility(View.GONE);
			}
		});
	}

	
	
	/**
	 * Posts the chosen tier id and total as a JSON order with code 7002 and, when the reply
	 * carries VipOrderNum, passes it to wxPay.
	 */
	private void payForVideo() {
		BVipOrderModel bVipOrderModel=new BVipOrderModel();

		// Without loaded tiers there is nothing to order, so the method returns before any
		// request.
		if (liste == null || liste.size() == 0 ){
			return ;
		}
		try {
			bVipOrderModel.setVip_price_id(liste.get(mCurrentPos).id+"");
			bVipOrderModel.setSummoney(price+"");

			String jsonObjStr = JSON.toJSONString(bVipOrderModel);
			HttpUtils utils = new HttpUtils();
			// 拼接路径
			String url = "http://server.example:8080/ParentService/BookVipController?Token="+token+"&code="+7002;
			// 封装参数信息
			com.lidroid.xutils.http.RequestParams rps = new com.lidroid.xutils.http.RequestParams();
			// 将参数信息添加进rps对象并发送到服务器
			rps.addQueryStringParameter("vipOrderModelStr", jsonObjStr);
			// 提交
			utils.send(HttpRequest.HttpMethod.POST, url,rps, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Re-enabled as soon as the order reply arrives, before wxPay starts its own
					// request.
					zhifu.setClickable(true);
					//连接成功
					String result = responseInfo.result;
					Log.d("result----",result);
					try {
						JSONObject json=new JSONObject(result);
						// The null fallback lets a reply without VipOrderNum be told apart from
						// one that has it.
						String orderID=json.optString("VipOrderNum", null);//服务器返回的订单号
						//跳转充值微信界面
						if(orderID!=null) {
							wxPay(orderID);
						}else{
							ToastUtil3.showToast(Activity_JiaoFei.this, "订单号异常，请稍后重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil3.showToast(Activity_JiaoFei.this, "订单号异常，请稍后重试");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					zhifu.setClickable(true);
					ToastUtil3.showToast(Activity_JiaoFei.this, R.string.net_error);
				}


			});
		} catch (Exception e) {
		}


	}
	//适配器
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return liste.size();
		}

		@Override
		public Book_JiaoFeiData.VipkPriceList getItem(int position) {
			return liste.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Book_JiaoFeiData.VipkPriceList item = getItem(position);

			if (convertView == null) {
				convertView = View.inflate(Activity_JiaoFei.this, R.layout.grid_item_hbjf, null);
			}

			RelativeLayout ll_spjf = (RelativeLayout) convertView.findViewById(R.id.ll_spjf);
			TextView tv_yue = (TextView) convertView.findViewById(R.id.tv_yue);
			TextView tv_qian = (TextView) convertView.findViewById(R.id.tv_qian);
			// The first three tiers each get their own background; the fourth and later reuse the
			// third tier's.
			switch (position) {
			case 0:
				ll_spjf.setBackgroundResource(R.drawable.pay_selector_3);
				break;
			case 1:
				ll_spjf.setBackgroundResource(R.drawable.pay_selector_2);
				break;
			case 2:
				ll_spjf.setBackgroundResource(R.drawable.pay_selector_1);
				break;

			default:
				ll_spjf.setBackgroundResource(R.drawable.pay_selector_1);
				break;
			}

			// Only the chosen tier is enabled; this is set on every call because recycled views
			// keep the state of their previous position.
			if (mCurrentPos == position ) {
				ll_spjf.setEnabled(true);
			} else {
				ll_spjf.setEnabled(false);
			}

			tv_yue.setText(item.count+"个"+item.unit);
			tv_qian.setText("¥ "+item.price);

			return convertView;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();

		// Going to WeChat stops this screen; once the pay request has gone out, it finishes
		// instead of returning to the form.
		if(hasOpenWX){
			finish(); 
		}
	}
}
