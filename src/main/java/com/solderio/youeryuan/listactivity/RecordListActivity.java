/*
 * Shows the current user's pick-up and drop-off records in a list. onCreate wires the back button
 * and sends one POST request. When UiUtils.flagThrough accepts the response, the recordList array
 * replaces the records field, a fresh RecordAdapter is attached and the empty hint is toggled.
 * RecordAdapter reads records directly, so the list always reflects the array stored last.
 */
package com.solderio.youeryuan.listactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接送记录：孩子在校门刷卡入园、离园的时间和接送人
 */
public class RecordListActivity extends Activity {

	private ListView lv;
	private TextView tv_empty;
	/**
	 * Starts as an empty array so RecordAdapter never sees null; it is replaced as a whole on each
	 * successful load.
	 */
	private JSONArray records = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_record_list);
		lv = findViewById(R.id.lv_record);
		tv_empty = findViewById(R.id.tv_empty);
		findViewById(R.id.ibtn_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getDataFromServer();
	}

	private void getDataFromServer() {
		// The saved token goes in the query string; if no token is saved, the fixed fallback
		// string is sent instead.
		String url = GlobalContants.RECORDLIST + "?Token=" + PrefUtils.getString(this, "TOKEN", "00000");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// When flagThrough rejects the flag, neither the list nor the empty hint is
					// changed here.
					if (UiUtils.flagThrough(json.getInt("flag"), RecordListActivity.this)) {
						records = json.getJSONArray("recordList");
						// An empty recordList shows tv_empty; one or more entries hide it.
						tv_empty.setVisibility(records.length() == 0 ? View.VISIBLE : View.GONE);
						lv.setAdapter(new RecordAdapter());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(RecordListActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	class RecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records.length();
		}

		@Override
		public JSONObject getItem(int position) {
			return records.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every text field is rewritten below for the new
			// position.
			if (convertView == null) {
				convertView = View.inflate(RecordListActivity.this, R.layout.list_item_record, null);
			}
			// optString gives an empty string for a missing key, so absent fields show as blank
			// text.
			JSONObject item = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_record_type)).setText(item.optString("type"));
			((TextView) convertView.findViewById(R.id.tv_record_time)).setText(item.optString("punchTime"));
			((TextView) convertView.findViewById(R.id.tv_record_person)).setText(item.optString("person"));
			return convertView;
		}
	}
}
