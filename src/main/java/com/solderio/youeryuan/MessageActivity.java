/*
 * Shows the campus notice list for the logged-in parent and fetches it again every time the screen
 * resumes. onResume calls getDataFromServer, whose callback parses the reply with Gson into
 * XiaoYuanData, stores its notice list in the list field and installs a new MyAdapter that reads
 * that field. The empty-state text and the list are toggled so that exactly one of them is
 * visible. The back button closes the screen when it is opened on its own, and is hidden when a
 * parent activity hosts it.
 */
package com.solderio.youeryuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.bean.XiaoYuanData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 校园通知：老师和园所发给家长的通知，读过之后“新通知”的提醒不再出现
 */
public class MessageActivity extends Activity {

	private ListView lv_message;
	private TextView tv_empty;
	/**
	 * Shared between the network callback, which replaces it, and MyAdapter, which reads it; it is
	 * null when the reply carries no notice array.
	 */
	private ArrayList<XiaoYuanData.ListXiaoYuanData> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		lv_message = findViewById(R.id.lv_message);
		tv_empty = findViewById(R.id.tv_empty);
		ImageButton ibtn_back = findViewById(R.id.ibtn_back);
		// 作为 MainActivity 的“消息”页时没有返回
		if (getParent() != null) {
			ibtn_back.setVisibility(View.GONE);
		}
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the notices each time the user comes back
		// to this screen.
		getDataFromServer();
	}

	private void getDataFromServer() {
		String token = PrefUtils.getString(this, "TOKEN", "00000");
		String url = "http://app.parent-service.example:8080/ParentService/ParentController?Token=" + token
				+ "&neededdata=CampusNoticeInfo";
		HttpUtils utils = new HttpUtils();
		// An expiry of 0 stops HttpUtils from answering with a cached response, so each resume
		// shows the server's current list.
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XiaoYuanData data = new Gson().fromJson(responseInfo.result, XiaoYuanData.class);
				// Continues only when the reply parsed and flagThrough accepts its flag; otherwise
				// the previous list and views stay as they were.
				if (data != null && UiUtils.flagThrough(data.flag, MessageActivity.this)) {
					list = data.CampusNoticeInfo;
					boolean empty = list == null || list.isEmpty();
					tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
					lv_message.setVisibility(empty ? View.GONE : View.VISIBLE);
					// A new adapter is set even for an empty list, so rows from an earlier load
					// are dropped.
					lv_message.setAdapter(new MyAdapter());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil3.showToast(MessageActivity.this, R.string.net_error);
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Null-safe because the reply may have no notice array.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: child views are looked up once per inflated row and cached in a
			// ViewHolder set as the row's tag.
			if (convertView == null) {
				convertView = View.inflate(MessageActivity.this, R.layout.list_item_message, null);
				holder = new ViewHolder();
				holder.iv_head = convertView.findViewById(R.id.iv_head);
				holder.tv_name = convertView.findViewById(R.id.tv_name);
				holder.tv_time = convertView.findViewById(R.id.tv_time);
				holder.tv_content = convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			XiaoYuanData.ListXiaoYuanData item = list.get(position);
			// The job name is appended in full-width brackets only when both the teacher object
			// and its jobName exist; name "Wang" with jobName "Principal" shows "Wang（Principal）",
			// otherwise just "Wang".
			String job = item.teahcerId == null || item.teahcerId.jobName == null ? "" : "（" + item.teahcerId.jobName + "）";
			holder.tv_name.setText(item.name + job);
			holder.tv_time.setText(item.insertTimeStr);
			holder.tv_content.setText(item.contents);
			// The head image URL is the MNOTICE_IMAGE prefix followed directly by the item's
			// headImg.
			ImageLoader.getInstance().displayImage(GlobalContants.MNOTICE_IMAGE + item.headImg, holder.iv_head);
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
	}
}
