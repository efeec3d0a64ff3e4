/*
 * Shows the current user's damaged or lost book records in a list fetched from the server.
 * onCreate wires the views and the finish button, then starts one POST request whose callback
 * stores the parsed records in the shared list field. MyAdapter reads that field to build each
 * row, and attaches it only when the list is non-empty. Each row shows the book name, formatted
 * time, damage kind, description and an optional grid of damage photos.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookPoSunData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.picture.NineGridTestLayout;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Activity_PoSun     extends Activity
{
	private ListView lv;
	private ImageButton ibtn_fanhui;
	/**
	 * Null until a successful response arrives; the adapter and getCount read it afterwards.
	 */
	private ArrayList<BookPoSunData.DamageList> list;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_posun);
		lv = (ListView) findViewById(R.id.lv_book_ps);
		ibtn_fanhui = (ImageButton) findViewById(R.id.ibtn_fanhui);
		ibtn_fanhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		getDataFromService();
	}
	
	private void getDataFromService()
	{
		HttpUtils httpUtils = new HttpUtils();
		String url = "";
		url = "http://app.example:8080/ParentService/StudentBookHouseCtrl?";
		String TOKEN = PrefUtils.getString(this, "TOKEN", "00000");
		// The token from preferences and the request code go in the query string, so the POST
		// itself carries no body.
		url = url + "Token=" + TOKEN + "&code=5017";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// Gson maps the response body onto BookPoSunData; the records are used only when
				// UiUtils.flagThrough accepts the response flag.
				BookPoSunData bookPoSunData = new Gson().fromJson(responseInfo.result, BookPoSunData.class);
				if (UiUtils.flagThrough(bookPoSunData.flag, Activity_PoSun.this))
				{
					list = bookPoSunData.damageList;
					
					// With no records the adapter is never set, so the list stays blank and only a
					// toast appears.
					if(list == null || list.size() == 0)
					{
						ToastUtil3.showToast(Activity_PoSun.this, "没有破损记录");
						return;
					}else{
						lv.setAdapter(new MyAdapter());
					}
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// On a network failure a toast appears and the list is left unchanged.
				ToastUtil3.showToast(Activity_PoSun.this, "获取破损记录失败，请检查网络");
			}
		});
	
	}
	
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		public TextView tv_name;
		public TextView tv_content;
		public TextView tv_miaoshu;
		public TextView tv_time;
		public NineGridTestLayout layout;
	}
	
	class MyAdapter extends BaseAdapter
	{

		
		@Override
		public int getCount()
		{
			return list==null? 0:list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			View view;
			// A null convertView means a new row is inflated; otherwise the recycled row and its
			// holder are reused.
			if (convertView == null)
			{
				holder = new ViewHolder();
				view = View.inflate(Activity_PoSun.this, R.layout.list_item_book_posun, null);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
				holder.tv_miaoshu = (TextView) view.findViewById(R.id.tv_miaoshu);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.layout = (NineGridTestLayout) view.findViewById(R.id.layout_nine_grid);
				view.setTag(holder);
			} else
			{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			List<String> imageList = new ArrayList<String>();
			List<String> imageDaList = new ArrayList<String>();
			
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		
			long times;
			// inserttime is passed as a long, so the formatter treats it as epoch milliseconds in
			// the device's default time zone.
			times=list.get(position).inserttime;
			
			String time="";
			
			time=dateFormat.format(times);
			
			holder.tv_name.setText(list.get(position).bookname);
			holder.tv_time.setText(time);
			// A damagedegree of 1 shows the severe-damage text; every other value shows the lost
			// text.
			holder.tv_content.setText(list.get(position).damagedegree==1?"严重损坏":"丢失");
			holder.tv_miaoshu.setText(list.get(position).damagedesc);
			
			holder.layout.setIsShowAll(false); // 设置图片显示不全
			holder.layout.setSpacing(8); // 图片之间的间距
			
			// damageimg holds comma-separated file names, e.g. "a.jpg,b.jpg" yields two thumbnail
			// URLs and two full-size URLs in the same order, so index i pairs them.
			String data=list.get(position).damageimg;
			if(TextUtils.isEmpty(data)){
				// A null or empty value hides the grid; the else branch makes it visible again
				// because a recycled row may have been hidden.
				holder.layout.setVisibility(View.GONE);
			}else{
				// 复用的条目可能之前被隐藏
				holder.layout.setVisibility(View.VISIBLE);
				String[] str=data.split(",");
				for(int i = 0; i < str.length; i++)
				{
					imageList.add(GlobalContants.getPhoto(Activity_PoSun.this) + "sbook/damage/thumbnail/" + str[i]);
					imageDaList.add(GlobalContants.getPhoto(Activity_PoSun.this) + "sbook/damage/" + str[i]);
				}
				
				holder.layout.setUrlList(imageList); // 设置要显示的图片资源
				holder.layout.setUrlDa(imageDaList); // 设置要显示的图片资源
			}
			
			return view;
		}
		
	}

}
