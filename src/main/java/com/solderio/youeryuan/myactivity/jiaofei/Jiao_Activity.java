/*
 * Shows the parent's payment documents, either the unpaid list or the paid list depending on the
 * "flag" extra, loaded by a POST to the parent service with the stored token. onCreate wires the
 * back button and row clicks, then starts the request, and onRestart repeats it so coming back to
 * the screen reloads the list. The network callback hands the response body to parseData, which
 * stores both lists and picks the adapter for the current flag, or opens the login screen when the
 * server's flag is not 1. Row clicks open the detail screen for a result, and onActivityResult
 * reports the payment outcome in a dialog.
 */
package com.solderio.youeryuan.myactivity.jiaofei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.bean.JiaoFeiData;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class Jiao_Activity extends Activity {

	private ImageButton ibtn;
	private ListView lv;
	private LinearLayout ll_loadeing;
	// 1: unpaid documents, 2: paid documents
	private int flag;
	/**
	 * Built only in onCreate from the token read there, and reused by every reload from
	 * getDataFromServer.
	 */
	private String URL;
	/**
	 * Holds the most recent result dialog so its confirm button can dismiss it; each showAppayRes
	 * call replaces it.
	 */
	Dialog dialog11;
	/**
	 * Both lists are replaced by parseData on each accepted response, and the adapters and click
	 * handler read these fields at use time, not copies.
	 */
	private ArrayList<JiaoFeiData.WeiFuQing> unpaid;
	private ArrayList<JiaoFeiData.FuQing> paid;
	private JiaoFeiData fromJson;
	private TextView tv1;
	/**
	 * Status text passed to the detail screen; only the unpaid branch assigns it, so it keeps its
	 * earlier value when that read fails.
	 */
	private String zhuangtai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiaofei);
		ibtn = (ImageButton) findViewById(R.id.ibtn_jiaofei);
		lv = (ListView) findViewById(R.id.lv_jiaofei);
		ll_loadeing = (LinearLayout) findViewById(R.id.ll_loadeing);
		// Defaults to 0 when the extra is absent; parseData then sets no adapter, and a row click
		// would take the paid branch.
		flag = getIntent().getIntExtra("flag", 0);
		String token = PrefUtils.getString(this, "TOKEN", "00000");
		tv1 = (TextView) findViewById(R.id.tv_jiaofei);
		URL = "http://app.kindergarten.example:8080/ParentService/ParentController?Token="
				+ token + "&neededdata=PaymentDocument";
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Jiao_Activity.this, DanHaoXq_Activity.class);
				// Unpaid rows send the document number, the outstanding amount and the row status;
				// paid rows also send flag 2, the balance field and a fixed status text.
				if (flag == 1) {
					// Any exception while reading the status is ignored, leaving zhuangtai at its
					// earlier value, which is null before the first click.
					try {
						zhuangtai = unpaid.get(position).xhdSfskuan;
					} catch (Exception e) {
					}
					intent.putExtra("danhao", unpaid.get(position).xhdDhao);
					// Prefixing an empty string makes the amount a String extra whatever the
					// field's type.
					intent.putExtra("jiner", "" + unpaid.get(position).xhdWskuan);
					intent.putExtra("zhuantai", zhuangtai);
				} else {
					intent.putExtra("flag", 2);
					intent.putExtra("danhao", paid.get(position).xhdDhao);
					intent.putExtra("jiner", "" + paid.get(position).xhdSskuan);
					intent.putExtra("yuer", paid.get(position).xhdYskuan);
					intent.putExtra("zhuantai", "已经缴费");
				}
				// Request code 2 is sent, but onActivityResult checks only the result code.
				startActivityForResult(intent, 2);
			}
		});
		getDataFromServer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 with a data Intent is handled; the "result" extra equal to "to_ok"
		// counts as success, and any other value counts as failure.
		if (resultCode == 2 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				if (bundle.getString("result").equals("to_ok")) {
					showAppayRes("支付成功，订单正在处理中请耐心等待……");
				} else {
					showAppayRes("支付失败");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showAppayRes(String content) {
		View view = View.inflate(this, R.layout.dialgo_xuefei, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);
		tv_content.setText(content);
		tv_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog11 != null) {
					dialog11.dismiss();
				}
			}
		});
		// The dialog is created after the listener is set, which works because the listener reads
		// dialog11 only when clicked.
		dialog11 = new Dialog(this, R.style.dialog);
		dialog11.setContentView(view);
		dialog11.show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reload on restart so a payment made on another screen shows up in the list.
		getDataFromServer();
	}

	private void parseData(String result) {
		Gson gson = new Gson();
		// The server's flag 1 means the token was accepted; any other value is handled as an
		// expired login.
		fromJson = gson.fromJson(result, JiaoFeiData.class);
		if (fromJson.flag == 1) {
			paid = fromJson.Paid;
			unpaid = fromJson.Unpaid;
			// Flag 2 shows the paid list and flag 1 shows the unpaid list and retitles the header;
			// a null list leaves the previous adapter in place.
			if (flag == 2) {
				if (paid != null) {
					lv.setAdapter(new jfAdapte());
				}
			} else if (flag == 1) {
				if (unpaid != null) {
					lv.setAdapter(new WeijfAdapte());
					tv1.setText("未缴费单据");
				}
			}
		} else {
			// token is no longer valid, log in again
			Intent intent = new Intent(this, LogInActivity.class);
			startActivity(intent);
			// Finishing this screen keeps Back on the login screen from returning to a list that
			// cannot load.
			finish();
		}
	}

	private void getDataFromServer() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, URL,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// A non-200 status skips parsing and leaves the loading panel visible.
						if (responseInfo.statusCode == 200) {
							parseData(result);
							ll_loadeing.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ll_loadeing.setVisibility(View.GONE);
						ToastUtil3.showToast(Jiao_Activity.this, "加载数据失败，请稍后再试");
					}
				});
	}

	/**
	 * Adapter for the unpaid list; every method reads the unpaid field directly, so it must be
	 * non-null while attached.
	 */
	class WeijfAdapte extends BaseAdapter {

		@Override
		public int getCount() {
			return unpaid.size();
		}

		@Override
		public JiaoFeiData.WeiFuQing getItem(int position) {
			return unpaid.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(Jiao_Activity.this,
						R.layout.list_item_jf, null);
			}

			final JiaoFeiData.WeiFuQing item = getItem(position);
			TextView tv_danhao = (TextView) convertView
					.findViewById(R.id.tv_danhao);
			TextView tv_riqi = (TextView) convertView
					.findViewById(R.id.tv_riqi);
			TextView tv_renminbi = (TextView) convertView
					.findViewById(R.id.tv_renminbi);
			TextView tv_zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_zhuangtai);

			LinearLayout ll_zhuangtai = (LinearLayout) convertView
					.findViewById(R.id.ll_zhuangtai);

			Button btn_sp_xf = (Button) convertView
					.findViewById(R.id.btn_sp_xf);
			tv_riqi.setText(item.xhdDjsjianStr);
			tv_danhao.setText(item.xhdDhao);
			// An outstanding amount of 1200 displays as "¥1200元".
			tv_renminbi.setText("¥" + item.xhdWskuan + "元");

			ll_zhuangtai.setVisibility(View.VISIBLE);
			tv_zhuangtai.setText(item.xhdSfskuan);

			// The status text is red when it equals the fixed unpaid-receipt value and orange for
			// any other value.
			if (item.xhdSfskuan.equals("未收款")) {
				tv_zhuangtai.setTextColor(Color.parseColor("#ff0000"));
			} else {
				tv_zhuangtai.setTextColor(Color.parseColor("#f39800"));
			}

			// The listener is set again on every bind because rows are recycled, so each button
			// captures the item of the row it now shows.
			btn_sp_xf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Jiao_Activity.this, JdXueFei_Activity.class);
					intent.putExtra("xhdDhao", item.xhdDhao);
					intent.putExtra("xhdSskuan", item.xhdSskuan + "");
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Adapter for the paid list, reusing the same row layout but with different panels shown.
	 */
	class jfAdapte extends BaseAdapter {

		@Override
		public int getCount() {
			return paid.size();
		}

		@Override
		public JiaoFeiData.FuQing getItem(int position) {
			return paid.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(Jiao_Activity.this,
						R.layout.list_item_jf, null);
			}

			JiaoFeiData.FuQing item = getItem(position);
			TextView tv_danhao = (TextView) convertView
					.findViewById(R.id.tv_danhao);
			TextView tv_riqi = (TextView) convertView
					.findViewById(R.id.tv_riqi);
			TextView tv_renminbi = (TextView) convertView
					.findViewById(R.id.tv_renminbi);
			Button btn_sp_xf = (Button) convertView
					.findViewById(R.id.btn_sp_xf);

			LinearLayout ll_fkfs = (LinearLayout) convertView
					.findViewById(R.id.ll_fkfs);
			TextView tv_fkfs = (TextView) convertView
					.findViewById(R.id.tv_fkfs);

			LinearLayout ll_btn = (LinearLayout) convertView.findViewById(R.id.ll_btn);
			TextView tv_zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_zhuangtai);

			LinearLayout ll_zhuangtai = (LinearLayout) convertView
					.findViewById(R.id.ll_zhuangtai);

			TextView tv_fukuanzhuangtai = (TextView) convertView
					.findViewById(R.id.tv_fukuanzhuangtai);

			LinearLayout fk_sj = (LinearLayout) convertView.findViewById(R.id.fk_sj);
			TextView tv_fu_sj = (TextView) convertView.findViewById(R.id.tv_fu_sj);
			
			
			// The action button row is hidden, and the payment method, status and payment time
			// panels are shown, because paid rows cannot be paid again.
			ll_btn.setVisibility(View.GONE);
			tv_riqi.setText(item.xhdDjsjianStr);
			tv_danhao.setText(item.xhdDhao);
			tv_renminbi.setText("¥" + item.xhdSskuan + "元");

			ll_fkfs.setVisibility(View.VISIBLE);
			tv_fkfs.setText(item.xhdFkfshi);

			ll_zhuangtai.setVisibility(View.VISIBLE);
			tv_zhuangtai.setText(item.xhd_sfskuan);
			// The status row's label is replaced with fixed text, so on paid rows it labels the
			// server's status value as a remark.
			tv_fukuanzhuangtai.setText("备\t\t\t\t注:");
			fk_sj.setVisibility(View.VISIBLE);
			tv_fu_sj.setText(item.xhdDksjianStr);
			return convertView;
		}

	}

}
