/*
 * Shows a grid of a child's artworks, fetched from the server each time the screen starts. onStart
 * posts a request built from the stored token, and the callback passes the JSON to parseData.
 * parseData checks the flag through UiUtils, caches the raw response and installs a new ZpAdapter.
 * It also joins the full-size image addresses into one string. Each cell is sized from the width
 * computed in onCreate, loads a thumbnail, and opens Photo_Activity with that joined string and
 * the tapped position.
 */
package com.solderio.youeryuan.listactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BaoBaoZpData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.myactivity.BaoBaoAddActivity;
import com.solderio.youeryuan.myactivity.Photo_Activity;
import com.solderio.youeryuan.utils.CacheUtils;
import com.solderio.youeryuan.utils.DateDetai;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BaoBao_Activity extends Activity{

	private GridView gridView;
	private ImageButton btn;
	/**
	 * Side length in pixels of each square cell: one third of the screen width minus 6dp. It is
	 * set in onCreate, before any adapter can read it.
	 */
	private int width;
	private Context mContext;
	private ArrayList<BaoBaoZpData.Baobaozp> data;
	private String XYURL;
	private LinearLayout ll_shiping;
	/**
	 * Full-size image addresses, each followed by a comma (the last one too), in the same order as
	 * data. It is rebuilt on each accepted parse and read by every cell's click handler when the
	 * click happens.
	 */
	private String s;
	private ImageButton ibtn_khzy_add;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baobaozp);
		// The token falls back to "00000" when none is stored. The address is built once here, so
		// a token that changes while this activity lives is not used.
		XYURL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="
				+ PrefUtils.getString(this, "TOKEN", "00000") + "&neededdata=BabyWork";
		gridView = (GridView) findViewById(R.id.gv_zp);
		btn = (ImageButton) findViewById(R.id.ibtn_bbzp);
		ibtn_khzy_add = (ImageButton) findViewById(R.id.ibtn_khzy_add);
		ll_shiping = (LinearLayout) findViewById(R.id.ll_shipin);
		mContext = BaoBao_Activity.this;
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ibtn_khzy_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BaoBao_Activity.this,BaoBaoAddActivity.class);
				startActivity(intent);
			}
		});
		
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Example: on a display 1080 pixels wide with density 3, 1080 / 3 = 360, and dip2px(6) =
		// 18, which gives 342-pixel cells.
		width = wm.getDefaultDisplay().getWidth() / 3 - dip2px(BaoBao_Activity.this, 6);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Fetching in onStart rather than onCreate reloads the grid whenever the screen becomes
		// visible again, for example on return from BaoBaoAddActivity.
		getDataFromServer();
		
	}

	/**
	 * 从服务器取数据
	 */
	private void getDataFromServer() {
		// 联网请求
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, XYURL,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;
						parseData(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaoBao_Activity.this, "请求数据失败",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * Malformed JSON shows the failure toast and leaves the current grid as it is. A response
	 * rejected by flagThrough, or one whose BabyWork list is null or empty, neither caches nor
	 * replaces the adapter, so ll_shiping keeps its current visibility.
	 */
	protected void parseData(String result) {
		Gson gson = new Gson();
		BaoBaoZpData fromJson;
		try {
			fromJson = gson.fromJson(result, BaoBaoZpData.class);
		} catch (JsonParseException e) {
			Toast.makeText(BaoBao_Activity.this, "请求数据失败",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (fromJson != null) {
			if (UiUtils.flagThrough(fromJson.flag, BaoBao_Activity.this)) {
				data = new ArrayList<BaoBaoZpData.Baobaozp>();
				data = fromJson.BabyWork;
				if(data != null && data.size()!=0){
					// The raw response is cached under "BBZP" only when it holds works; this class
					// never reads that cache back.
					CacheUtils.setCache("BBZP", result, BaoBao_Activity.this);
					ll_shiping.setVisibility(View.GONE);
					gridView.setAdapter(new ZpAdapter(gridView));
					// 逗号分隔的全部大图地址，传给图片浏览界面
					StringBuffer buffer = new StringBuffer();
					// Full-size pictures are addressed under "sw/", while the grid loads
					// "sw/thumbnail/" with the same file name. Keeping data's order lets the
					// position sent on click point at the same picture.
					for (int i = 0; i < data.size(); i++) {
						buffer.append(GlobalContants.getPhoto(this) + "sw/"
								+ data.get(i).studentWorks);
						buffer.append(",");
					}
					s = buffer.toString();
				}
				
			}
		}

	}
	
	/**
	 * Rounds to the nearest pixel. Example: 6dp at density 2.625 gives 15.75 + 0.5 = 16.25, which
	 * truncates to 16.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Reads the activity's data, width and s directly, so each accepted parse gets its own fresh
	 * adapter instead of a notify call.
	 */
	class ZpAdapter extends BaseAdapter{
		private ImageLoader loader;
		GridView gv;
		public ZpAdapter(GridView view){
			this.gv = view;
			loader = ImageLoader.getInstance();
		}
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public BaoBaoZpData.Baobaozp getItem(int postion) {
			return data.get(postion);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(final int postion, View convertView, ViewGroup arg2) {
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,width);//矩形控件的长和宽
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width,dip2px(mContext, 20));
			// Pushes the 20dp date label down over the bottom strip of the square picture.
			// Example: with width 342 and 20dp equal to 60 pixels, the top margin is 282.
			lp2.topMargin = width - dip2px(mContext, 20);
			
			if(convertView == null){
				// Recycled rows are reused as they are. Text, layout params, image and click
				// listener are all set again below, so nothing stale from an earlier item remains.
				convertView = View.inflate(BaoBao_Activity.this, R.layout.list_item_bbzp, null);
			}
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_bbzp);
			ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_bbzp);
			TextView tv_deta = (TextView) convertView.findViewById(R.id.tv_deta);
			tv_deta.setLayoutParams(lp2);
			
			BaoBaoZpData.Baobaozp item = data.get(postion);
			tv_name.setText(item.studentName);
			iv_pic.setLayoutParams(lp);
			tv_deta.setText(DateDetai.formatDisplayTime(item.inserTimeStr,"yyyy-MM-dd"));
			String picName =item.studentWorks;
			loader.displayImage(GlobalContants.getPhoto(BaoBao_Activity.this)+"sw/thumbnail/"+picName, iv_pic);
			// postion is final so that each listener keeps its own cell's index, while s is read
			// only when the click happens.
			iv_pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(BaoBao_Activity.this,Photo_Activity.class);
					intent.putExtra("y", s);
					intent.putExtra("posent", postion);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
	}

	
}
