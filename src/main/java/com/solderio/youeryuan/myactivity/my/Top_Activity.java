/*
 * Shows a ranked list of students in a pull-to-refresh list. The JSON cached under "TOP" is shown
 * first, then a POST to the ranking endpoint replaces it, and each pull repeats that request.
 * parseData handles both sources. A reply with flag 1 is cached and bound to a new adapter; any
 * other flag launches the FinishActivity intent and closes the screen. MyAdapter reads the shared
 * data list and numbers the rows from 1.
 */
package com.solderio.youeryuan.myactivity.my;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.TopData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.CacheUtils;
import com.solderio.youeryuan.utils.FileUtils;
import com.solderio.youeryuan.utils.FinishActivity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.view.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class Top_Activity extends Activity {

	private RefreshListView lv;
	private ImageButton imb;
	private MyAdapter adapter;
	private TopData fromJson;
	private ArrayList<TopData.TopContext> data;
	private String XYURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_top);
		View view = View.inflate(this, R.layout.list_head_my, null);
		lv = (RefreshListView) findViewById(R.id.lv_my);
		imb = (ImageButton) findViewById(R.id.ibtn_top);
		imb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv.addHeaderView(view);
		// Built once here, so every refresh reuses the token stored when the screen was created.
		XYURL = "http://app.parent-school.example:8080/ParentService/ParentController?Token="+PrefUtils.getString(Top_Activity.this, "TOKEN", "00000")+"&neededdata=AndroidRankingList";
		String cache = CacheUtils.getCache("TOP", this);
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getDataFromServer();
			}

			@Override
			public void onLoadMore() {
				
			}
		});
		// Cached rankings appear at once when present; the server request runs either way.
		if (!TextUtils.isEmpty(cache)) {
			parseData(cache);
		}
		getDataFromServer();
	}

	/**
	 * onRefreshComplete gets true on success and false on failure, ending the pull-to-refresh
	 * state in both callbacks.
	 */
	private void getDataFromServer() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,XYURL, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String json = response.result;
				parseData(json);
				lv.onRefreshComplete(true);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(Top_Activity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
				lv.onRefreshComplete(false);
			}
		});
	}

	private void parseData(String result) {
		Gson json = new Gson();
		// Gson returns null for empty input, which leaves the current list in place.
		fromJson =json.fromJson(result, TopData.class);
		if (fromJson !=null) {
			if (fromJson.flag ==1) {
				// Only a flag-1 reply is cached, so a reply with another flag does not overwrite
				// the cached list.
				CacheUtils.setCache("TOP", result, Top_Activity.this);
				data = fromJson.AndroidRankingList;
				adapter = new MyAdapter();
				lv.setAdapter(adapter);
			} else {
				startActivity(FinishActivity.Finish(Top_Activity.this));
				finish();
			}
		}
	}
	
	class MyAdapter extends BaseAdapter {

		/**
		 * Row images use a disk cache in the icon directory, with 0.3 as the memory cache share.
		 */
		BitmapUtils utils = new BitmapUtils(Top_Activity.this, FileUtils
				.getIconDir(Top_Activity.this).getAbsolutePath(), 0.3f);

		public MyAdapter() {
			utils.configDefaultLoadFailedImage(R.drawable.xc_touxiang);
			utils.configDefaultLoadingImage(R.drawable.xc_moren);
		}

		@Override
		public int getCount() {
			// parseData creates the adapter only after it assigns data.
			return data.size();
		}

		@Override
		public TopData.TopContext getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TopData.TopContext item = getItem(position);

			// Each row inflates a fresh view and ignores convertView.
			View view = View.inflate(Top_Activity.this, R.layout.list_item_my,
					null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_xx = (TextView) view.findViewById(R.id.tv_xx);
			TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
			ImageButton ibht = (ImageButton) view.findViewById(R.id.ib_head);
			// Positions 0 to 2, shown as ranks 1 to 3, get the highlight color. Views are never
			// reused, so other rows keep the layout's color.
			if (position < 3) {
				tv_top.setTextColor(getResources().getColor(R.color.text_orenge));
			}
			tv_name.setText(item.xsXming);
			tv_xx.setText(item.score);
			tv_top.setText((position + 1) + "");
			// A student with no picture gets a fixed default file name under the same head base
			// path.
			if (TextUtils.isEmpty(item.xsPic)) {
				utils.display(ibht, GlobalContants.getStudentHead(Top_Activity.this) + "androidnopic.png");
			} else {
				utils.display(ibht, GlobalContants.getStudentHead(Top_Activity.this) + item.xsPic);
			}
			return view;
		}

	}
}
