/*
 * Lists teacher comments in a pull-to-refresh list. onCreate shows any cached response at once and
 * then asks the server; a pull gesture repeats the request. parseData caches accepted responses
 * under "LSDP" and sets a fresh XYlistAdapter over data. A flag other than 1 opens the screen from
 * FinishActivity and closes this one. The request callbacks tell the list whether each refresh
 * succeeded.
 */
package com.solderio.youeryuan.listactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.LaoShiDpData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.CacheUtils;
import com.solderio.youeryuan.utils.DateDetai;
import com.solderio.youeryuan.utils.FinishActivity;
import com.solderio.youeryuan.utils.ImagerLoaderUtil;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.view.RefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/*老师评论界面*/
public class DianPing_Activity extends Activity{

	private ImageButton btn;
	private ArrayList<LaoShiDpData.DianPingData> data;
	private RefreshListView lv;
	private String XYURL;
	private LinearLayout ll_shiping;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ladp);
		btn = (ImageButton) findViewById(R.id.ibtn_lsdp);
		lv = (RefreshListView) findViewById(R.id.lv_lsdp);
		ll_shiping = (LinearLayout) findViewById(R.id.ll_shipin);
		/**
		 * 关闭界面
		 */
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Built once, with "00000" when no token is stored. Every refresh reuses this address.
		XYURL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="
				+ PrefUtils.getString(this, "TOKEN", "00000") + "&neededdata=TeacherComments";
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getDataFromServer();
			
			}
			
			@Override
			public void onLoadMore() {
			
				
			}
		});
		// Parsing the cached copy first fills the list before the network answers. The server
		// result then replaces it with a new adapter.
		String cache = CacheUtils.getCache("LSDP", this);
		if(!TextUtils.isEmpty(cache)){
			parseData(cache);
		}
		getDataFromServer();
	}
	
	
	private void getDataFromServer() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, XYURL, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				parseData(result);
				// Called on every success, even when parseData returned early on bad JSON, so the
				// refresh indicator is always closed.
				lv.onRefreshComplete(true);//更新完成，成功
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(DianPing_Activity.this, "请求数据失败",
						Toast.LENGTH_SHORT).show();
				lv.onRefreshComplete(false);// 更新完成，失败
			}
		});
		
	}
	
	/**
	 * Malformed JSON, or input that Gson turns into null such as an empty string, is dropped
	 * silently and the current list stays as it is.
	 */
	private void parseData(String result) {

		Gson gson = new Gson();

		LaoShiDpData fromJson;
		try {
			fromJson = gson.fromJson(result, LaoShiDpData.class);
		} catch (JsonSyntaxException e) {
			return;
		}
		if (fromJson == null) {
			return;
		}
		// Any flag other than 1 leaves this screen, even when it comes from the cached copy.
		if(fromJson.flag!=1){
			startActivity(FinishActivity.Finish(this));
			finish();
		}
		else{
		// The cache is written before the list is checked, so an accepted response with no
		// comments still overwrites it.
		CacheUtils.setCache("LSDP", result, this);
		data = fromJson.TeacherComments;

			if (data != null) {
				try {
					// The adapter is set only when there are comments. An empty list keeps the
					// previous adapter and the empty-state view.
					if (data.size() != 0) {
						ll_shiping.setVisibility(View.GONE);
						lv.setAdapter(new XYlistAdapter());
					}

				} catch (Exception e) {

				}
			}
		}
	}
	
	class XYlistAdapter extends BaseAdapter{
		private ImagerLoaderUtil loader;
		public XYlistAdapter(){
			loader = ImagerLoaderUtil.getInstance(DianPing_Activity.this);
		}
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, not the comment at that position.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			LaoShiDpData.DianPingData item = data.get(arg0);
			if(convertView == null){
				convertView = View.inflate(DianPing_Activity.this, R.layout.list_item_ladp, null);
			}
			TextView tv_dp = (TextView) convertView.findViewById(R.id.tv_list_dp_context);
			TextView tv_data = (TextView) convertView.findViewById(R.id.tv_list_date);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_ls_name);
			TextView tv_type = (TextView) convertView.findViewById(R.id.tv_ls_job);
			ImageButton imagerView = (ImageButton) convertView.findViewById(R.id.iv_list_head);
			
			String time = DateDetai.formatDisplayTime(item.insertTimeStr, "yyyy-MM-dd");
			tv_dp.setText(item.contents);
			tv_data.setText(time);
			// The default head image is set first, so a row with a null teacherId does not keep a
			// picture from the row it was recycled from.
			imagerView.setImageResource(R.drawable.xc_touxiang);
			if(item.teacherId !=null){
			
			tv_name.setText(item.teacherId.name);
			tv_type.setText(item.teacherId.jobName);
			loader.displayMyImage(GlobalContants.getStudentHead(DianPing_Activity.this)+item.teacherId.headImg, imagerView,R.drawable.headimage);
			
			} else {
			// Name and job are cleared because a recycled row may still show another teacher's
			// details.
			tv_name.setText("");
			tv_type.setText("");
			}
			return convertView;
		}
		
	}
	
}
