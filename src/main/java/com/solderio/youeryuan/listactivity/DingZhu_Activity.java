/*
 * Lets a parent post messages and view a paged list of what they have said. Each fetch asks for
 * page parameter. parseData copies the results into the shared info list, which DZAdapter shows;
 * page 1 replaces the list and later pages are appended. A pull-down refresh and a successful send
 * both reset to page 1 and fetch again, while load-more moves on to the next page. The last
 * accepted response is cached under "WYDZ" and parsed at start-up, so rows appear before the
 * server replies.
 */
package com.solderio.youeryuan.listactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.DingZhuData;
import com.solderio.youeryuan.bean.info.DingZhuInfo;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.CacheUtils;
import com.solderio.youeryuan.utils.DateDetai;
import com.solderio.youeryuan.utils.FinishActivity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.view.DownfreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的叮嘱界面
 */
public class DingZhu_Activity extends Activity {

	private ImageButton btn;
	private DownfreshListView lv;
	private Button btn_send;
	private String XYURL;
	private ArrayList<DingZhuData.DzContext> data;
	/**
	 * Rows from every page loaded so far. The adapter reads this list directly, so each change to
	 * it is followed by notifyDataSetChanged.
	 */
	private ArrayList<DingZhuInfo> info;
	private DZAdapter adapter;
	/**
	 * Page number for the next fetch, starting at 1. onRefresh and a successful send reset it, and
	 * onLoadMore increments it before fetching.
	 */
	private int parameter = 1;
	private ImageLoader loader;
	private EditText etcontext;
	private String trim;
	private AlertDialog dialog;
	private LinearLayout ll_dp;
	private String Token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dingzhu);
		info = new ArrayList<DingZhuInfo>();
		btn = (ImageButton) findViewById(R.id.ibtn_dingzhu);
		lv = (DownfreshListView) findViewById(R.id.lv_dingzhu);
		// The header with the text box and send button is added before setAdapter, which older
		// ListView versions require.
		View view = View.inflate(this, R.layout.list_head, null);
		btn_send = (Button) view.findViewById(R.id.btn_pinglun);
		
		etcontext = (EditText) view.findViewById(R.id.ed_dz_contxet);
		lv.addHeaderView(view);
		loader = ImageLoader.getInstance();
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Send();
			}
		});
		
		Token = PrefUtils.getString(DingZhu_Activity.this, "TOKEN", "00000");
		  // getDataFromServer rebuilds this address with the page number before every request.
		  XYURL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="
				+ Token + "&neededdata=WhatIHadSaid";
		lv.setOnRefreshListener(new DownfreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing and notifying before the request leaves the list empty while the
				// refresh is pending. parseData clears it again on page 1.
				info.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				parameter = 1;
				getDataFromServer();

			}

			@Override
			public void onLoadMore() {
				// Example: after the first load parameter is 1, so load-more asks for page 2, and
				// those rows are appended because parseData clears only on page 1.
				parameter++;
				getDataFromServer();

			}

		});
		// The cache is parsed while parameter is still 1, so its rows replace info. It holds the
		// last accepted page, whatever that page number was.
		String cache = CacheUtils.getCache("WYDZ", this);
		if (!TextUtils.isEmpty(cache)) {
			parseData(cache);
		}
		getDataFromServer();

	}

	/**
	 * 获取服务器数据
	 */
	private void getDataFromServer() {
		// Example: with parameter 3 the query ends in "&requestPagenum=3".
		XYURL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="
				+ Token + "&neededdata=WhatIHadSaid&requestPagenum="
				+ parameter;
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, XYURL, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				parseData(result);
				lv.onRefreshComplete(true);// 更新成功
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(DingZhu_Activity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
				System.out.println("请求失败");
				lv.onRefreshComplete(false);

			}
		});

	}

	/**
	 * 解析数据
	 * 
	 * @param result
	 *            传回的数据
	 */
	private void parseData(String result) {
		Gson gson = new Gson();

		DingZhuData fromJson = gson.fromJson(result, DingZhuData.class);

		// A flag other than 1 opens the FinishActivity screen and closes this one, leaving the
		// list untouched.
		if(fromJson.flag!=1){
			startActivity(FinishActivity.Finish(this));
			finish();
		}
		else{
			CacheUtils.setCache("WYDZ", result, this);
			data = fromJson.WhatIHadSaid;
			// Only page 1 replaces the list; any other page adds to the rows already loaded.
			if (parameter == 1) {
				info.clear();
			}

			for (int i = 0; i < data.size(); i++) {
				// Each server item is copied field by field into a DingZhuInfo, so info keeps
				// earlier pages' rows after data is replaced by the next response.
				DingZhuInfo item = new DingZhuInfo();
				item.setContents(data.get(i).contents);
				item.setImg(data.get(i).img);
				item.setInsertTimeStr(data.get(i).insertTimeStr);
				item.setIsRead(data.get(i).isRead);
				item.setUserName(data.get(i).userName);
				info.add(item);
			}

			// The adapter is created once and afterwards only notified, so load-more adds rows
			// without setting a new adapter.
			if (adapter == null) {
				adapter = new DZAdapter();
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 发送评论内容
	 */
	private void Send()  {

		  // Kept in a field because sendDataFromServer reads it. Input made only of whitespace
		  // counts as empty and brings up the prompt instead of a request.
		  trim = etcontext.getText().toString().trim();

		if (TextUtils.isEmpty(trim)) {
			showDialog("请输入评论内容");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					DingZhu_Activity.this);
			View inflate = View.inflate(DingZhu_Activity.this,
					R.layout.dialog_setup_pwd, null);
			TextView tvxiugai = (TextView) inflate.findViewById(R.id.tvtvtv);
			tvxiugai.setText("正在发送评论");
			builder.setView(inflate);
			// Touching outside does not close this progress dialog; both send callbacks dismiss
			// it.
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			sendDataFromServer();
		}

	}

	/**
	*发送数据
	 */
	private void sendDataFromServer() {
		
		String XYURL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="
				+ Token + "&neededdata=SomethingIWannaSay";
		HttpUtils utils = new HttpUtils();
		// The form body is encoded as UTF-8 so that non-ASCII text in WhatUSay reaches the server
		// intact.
		RequestParams params = new RequestParams("UTF-8");//设置编码格式
		params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter("WhatUSay",trim);
		utils.send(HttpRequest.HttpMethod.POST, XYURL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				dialog.dismiss();
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					int flag = jsonObject.getInt("flag");
					// The text box is cleared only when flag is 1; otherwise the typed text stays
					// for another try. A missing flag key throws JSONException and shows the
					// parse-error toast.
					if(flag==1){
						etcontext.setText("");
					}
				} catch (JSONException e) {
					Toast.makeText(DingZhu_Activity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				// Whatever the flag, the list reloads from page 1 so that a newly posted message
				// can appear.
				parameter = 1;
				info.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getDataFromServer();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(DingZhu_Activity.this, "服务器请求失败！请检查网络连接",
						Toast.LENGTH_SHORT).show();
				// On a network failure nothing is reloaded and the typed text is kept.
				dialog.dismiss();
			}
		});
		
		
	}

	/*
	 * 弹出提示框
	 */
	private void showDialog(String str) {
		// Not cancelable, so only the OK button closes this prompt.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				DingZhu_Activity.this);
		builder.setMessage(str)
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
		builder.create().show();
	}

	class DZAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return info == null ? 0 : info.size();
		}

		@Override
		public DingZhuInfo getItem(int arg0) {
			return info.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			DingZhuInfo item = info.get(arg0);
			if (convertView == null) {
				convertView = View.inflate(DingZhu_Activity.this,
						R.layout.list_item_dingzhu, null);
			}
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_dz_name);
			TextView tv_con = (TextView) convertView
					.findViewById(R.id.tv_dz_congent);
			TextView tv_time = (TextView) convertView
					.findViewById(R.id.tv_dz_tame);
			TextView tv_look = (TextView) convertView
					.findViewById(R.id.tv_dz_look);
			ImageButton iv_head = (ImageButton) convertView
					.findViewById(R.id.iv_dz_head);
			tv_name.setText(item.userName);
			tv_con.setText(item.contents);
			tv_time.setText(DateDetai.formatDisplayTime(item.insertTimeStr,
					"yyyy-MM-dd"));
			// A null isRead is shown as not viewed.
			if(item.isRead!=null){
			if (item.isRead) {
				tv_look.setText("已查看");
				tv_look.setTextColor(Color.rgb(255, 147, 40));
			} else {
				tv_look.setText("未查看");
				tv_look.setTextColor(Color.rgb(205, 38, 38));
			}
			}
			else {
				tv_look.setText("未查看");
				tv_look.setTextColor(Color.rgb(255, 147, 40));
			}
			loader.displayImage(GlobalContants.getStudentHead(DingZhu_Activity.this)+item.img,
					iv_head);
			return convertView;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		
	}

}
