/*
 * Shows the week's teaching plan as six swipeable pages, Monday through Saturday. onCreate sets up
 * the views and today's date, draws the plan cached under "JXJH" if there is one, and then
 * requests a fresh copy. Each response that parses, passes UiUtils.flagThrough and contains a plan
 * overwrites the cache and rebuilds the page list and adapter. After that, StringData moves to
 * today's page. TITLE supplies page titles by position, so it must keep the same order and length
 * as mPagerList.
 */
package com.solderio.youeryuan.listactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.TeachData;
import com.solderio.youeryuan.myactivity.teachingplan.BasePager;
import com.solderio.youeryuan.myactivity.teachingplan.OnFridayPager;
import com.solderio.youeryuan.myactivity.teachingplan.OnMondayPager;
import com.solderio.youeryuan.myactivity.teachingplan.OnTuesdayPager;
import com.solderio.youeryuan.myactivity.teachingplan.OnWednesdayPager;
import com.solderio.youeryuan.utils.CacheUtils;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.viewpagerindicator.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Xiaoyuan_Activity extends Activity {

	/**
	 * Read by ContentAdapter.getPageTitle at the page position. It must have at least as many
	 * entries as mPagerList, which holds six.
	 */
	private static final String[] TITLE = {
		"星期一",
		"星期二",
		"星期三",
		"星期四",
		"星期五",
		"星期六"
	};
	private TeachData data;
	/**
	 * Null until the first successful parse. The adapter is only attached after this list is
	 * built, so getCount never sees null.
	 */
	private ArrayList<BasePager> mPagerList;
	private TitlePageIndicator mIndicator;
	private ViewPager mViewPager;
	private ImageButton ibtn_kecheng;
	private TextView tv_time;
	private String XYURL;
	private ArrayList<String> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching);
		init();
		// Drawing the cached copy first fills the screen without waiting for the network.
		// parseData can then run twice, once for the cache and once for the server, and each run
		// replaces the list and adapter.
		String cache = CacheUtils.getCache("JXJH", this);
		if(!TextUtils.isEmpty(cache)){
			parseData(cache);
		}
		getDataFromServer();
	}
	private void init() {
		mIndicator = (TitlePageIndicator) findViewById(R.id.indicatorr);
		mViewPager = (ViewPager) findViewById(R.id.vp_content);
		ibtn_kecheng = (ImageButton) findViewById(R.id.ibtn_kecheng);
		tv_time = (TextView) findViewById(R.id.tv_time);

		ibtn_kecheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Formats as year, month and day with Chinese unit characters, followed by the short
		// weekday name for the default locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  E ");
		Date date = new Date(System.currentTimeMillis());
		String time = format.format(date);
		tv_time.setText(time);
	}
	/**
	 * Invalid JSON returns silently. The cache is written only after the flag check passes and a
	 * plan exists, so a rejected or empty response never overwrites a good cached copy.
	 */
	private void parseData(String result) {
		try {
			data = new Gson().fromJson(result, TeachData.class);
		} catch (JsonParseException e) {
			return;
		}
		
		if(data!=null){
			boolean flagThrough = UiUtils.flagThrough(data.flag,Xiaoyuan_Activity.this);
			if(flagThrough){
				TeachData.thach plan = data.PCoursePlan;
				if(plan!=null){
					CacheUtils.setCache("JXJH", result, Xiaoyuan_Activity.this);
					mPagerList = new ArrayList<BasePager>();
					// Each pager receives that day's two plan fields. The order of add calls sets
					// page order and must match TITLE.
					mPagerList.add(new OnMondayPager(this, plan.zhouyi_shang, plan.zhouyi_xia));//周一
					mPagerList.add(new OnTuesdayPager(this, plan.zhouer_shang, plan.zhouer_xia));//周二
					mPagerList.add(new OnWednesdayPager(this, plan.zhousan_shang, plan.zhousan_xia));//周三
					mPagerList.add(new OnTuesdayPager(this, plan.zhousi_shang, plan.zhousi_xia));//周四
					mPagerList.add(new OnFridayPager(this, plan.zhouwu_shang, plan.zhouwu_xia));//周五
					mPagerList.add(new OnFridayPager(this, plan.zhouliu_shang, plan.zhouliu_xia));//周六
					// A fresh adapter is attached on every successful parse, so the second run,
					// from the server, replaces the pages drawn from the cache.
					mViewPager.setAdapter(new ContentAdapter());
					mIndicator.setViewPager(mViewPager);
					mIndicator.setVisibility(View.VISIBLE);
					StringData();
				}
			}
		}
	}

	/**
	 * The token is read on each call. The URL is kept in XYURL, and the response goes through the
	 * same parseData used for the cache.
	 */
	private void getDataFromServer() {
		String str=PrefUtils.getString(Xiaoyuan_Activity.this, "TOKEN", "00000");
		XYURL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="+str+"&neededdata=PCoursePlan";

		com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, XYURL, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				parseData(arg0.result);
			}
		});
	}
	/**
	 * Each page's view is owned by its BasePager. instantiateItem adds that root view and returns
	 * it as the key, destroyItem removes it, and isViewFromObject compares by identity because the
	 * key is the view itself.
	 */
	class ContentAdapter extends PagerAdapter{
		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position];
		}
		@Override
		public int getCount() {
			return mPagerList.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BasePager pager = mPagerList.get(position);
			container.addView(pager.mRootView);
			return pager.mRootView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the time zone is fixed to
	 * GMT+8. Wednesday gives "4", so page 2 is selected. Sunday has no page and falls back to page
	 * 0.
	 */
	public void StringData(){
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String week = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if("1".equals(week)){	//当天为星期天时.默认在第一页
			mViewPager.setCurrentItem(0);
		}else if("2".equals(week)){	//当天为星期一时.默认在第一页
			mViewPager.setCurrentItem(0);
		}else if("3".equals(week)){	//当天为星期二时.在第二页
			mViewPager.setCurrentItem(1);
		}else if("4".equals(week)){	//当天为星期三时.在第三页
			mViewPager.setCurrentItem(2);
		}else if("5".equals(week)){	//当天为星期四时.在第四页
			mViewPager.setCurrentItem(3);
		}else if("6".equals(week)){	//当天为星期五时,在第五页
			mViewPager.setCurrentItem(4);
		}else if("7".equals(week)){	//当天为星期六时,在第六页
			mViewPager.setCurrentItem(5);
		}

	}
}
