/*
 * Shows the account's trade records. On creation it fetches them once with a GET request, and on
 * success it stores the list and attaches a new MyAdapter. The adapter renders each record's type
 * label, its amount in yuan and its time. A failed request only shows a toast and leaves the list
 * empty.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.Book_JiLu;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Activity_Top_Up extends Activity {

	private ImageButton ibtn_finsh;

	/**
	 * Stays null until a response is accepted; the adapter reads it directly.
	 */
	private ArrayList<Book_JiLu.TradeList> list;
	private ListView lv_top_up;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acrtivity_top_up);

		ibtn_finsh = (ImageButton) findViewById(R.id.ibtn_fanhui);

		lv_top_up = (ListView) findViewById(R.id.lv_top_up);

		ibtn_finsh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});


		getDataFromService();

	}

	private void getDataFromService() {

		String Token = PrefUtils.getString(this, "TOKEN", "00000");
		final String url = "http://app.service.example:8080/ParentService/StudentBookHouseCtrl?Token=" +
				Token + "&code=5013";

		// Logs the request URL with the token masked.
		Log.d("url------", url.replace("Token=" + Token, "Token=***"));

		HttpUtils utils = new HttpUtils();

		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String result = responseInfo.result;

				Book_JiLu jilu = new Gson().fromJson(result, Book_JiLu.class);

				// Records are shown only when UiUtils.flagThrough accepts the flag; otherwise the
				// list stays unset and no adapter is attached.
				if (UiUtils.flagThrough(jilu.flag, Activity_Top_Up.this)) {

					list = jilu.tradeList;
					// A new adapter is created for each response rather than an existing one being
					// refreshed.
					MyAdapter adapter = new MyAdapter();
					lv_top_up.setAdapter(adapter);

				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(Activity_Top_Up.this, "获取记录失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});

	}


	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Only the row layout is reused; the child views are looked up again on every bind.
			if (convertView == null) {

				convertView = View.inflate(Activity_Top_Up.this, R.layout.list_item_book_jilu, null);
			}

			TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			TextView tv_tame = (TextView) convertView.findViewById(R.id.tv_tame);
			TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);

			int type = list.get(position).type;

			// Maps type codes 1 to 4 to their labels. Any other code sets no text, so a reused row
			// keeps the label it showed before.
			switch (type) {
				case 1:

					tv_type.setText("绘本充值");
					break;
				case 2:

					tv_type.setText("宝宝视频");
					break;

				case 3:

					tv_type.setText("破损赔偿");
					break;

				case 4:

					tv_type.setText("口才充值");
					break;
			}

			DecimalFormat df = new DecimalFormat("#0.00");

			// 金额以分为单位，换算成元
			double fen = list.get(position).paid_money;
			// Dividing a double keeps the fraction, so 1234 becomes 12.34. The pattern "#0.00"
			// then renders 5 as 0.05 and 100 as 1.00.
			fen = fen / 100;
			Log.d("------", "" + fen);
			String yuan = df.format(fen);

			Log.d("------", "" + yuan);

			tv_count.setText(yuan + " 元");
			tv_tame.setText(list.get(position).insert_time);

			return convertView;
		}
	}



}
