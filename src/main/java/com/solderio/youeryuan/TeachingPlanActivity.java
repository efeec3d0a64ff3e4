/*
 * Shows this week's teaching plan as six swipeable pages, Monday to Saturday, each with a morning
 * and an afternoon entry. onCreate writes today's date in the header and starts getDataFromServer.
 * Its callback builds one BasePager per weekday from the PCoursePlan fields, attaches
 * ContentAdapter and the title indicator, and then jumps to today's page. The adapter takes its
 * titles from TITLE and its pages from mPagerList, so both must keep the same six-item order
 * starting with Monday.
 */
package com.solderio.youeryuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.bean.TeachData;
import com.solderio.youeryuan.myactivity.teachingplan.BasePager;
import com.solderio.youeryuan.myactivity.teachingplan.OnFridayPager;
import com.solderio.youeryuan.myactivity.teachingplan.OnMondayPager;
import com.solderio.youeryuan.myactivity.teachingplan.OnSatrudayPager;
import com.solderio.youeryuan.myactivity.teachingplan.OnThursdayPager;
import com.solderio.youeryuan.myactivity.teachingplan.OnTuesdayPager;
import com.solderio.youeryuan.myactivity.teachingplan.OnWednesdayPager;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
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

/**
 * 教学计划：本周星期一到星期六每天上午、下午的安排，打开时停在今天（星期天停在星期一）
 */
public class TeachingPlanActivity extends Activity {

	/**
	 * Entry i is the title shown for mPagerList.get(i); six entries match the six pagers.
	 */
	private static final String[] TITLE = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	private TitlePageIndicator mIndicator;
	private ViewPager mViewPager;
	/**
	 * Null until a plan arrives; ContentAdapter is created only after it is filled, because
	 * getCount reads its size.
	 */
	private ArrayList<BasePager> mPagerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_plan);
		mIndicator = findViewById(R.id.indicatorr);
		mViewPager = findViewById(R.id.vp_content);
		ImageButton ibtn_kecheng = findViewById(R.id.ibtn_kecheng);
		ibtn_kecheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_time = findViewById(R.id.tv_time);
		// The E pattern adds the device locale's weekday name after the date.
		tv_time.setText(new SimpleDateFormat("yyyy年MM月dd日  E ").format(new Date()));
		getDataFromServer();
	}

	private void getDataFromServer() {
		String url = "http://app.parent-service.example:8080/ParentService/ParentController?Token="
				+ PrefUtils.getString(this, "TOKEN", "00000") + "&neededdata=PCoursePlan";
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				TeachData data = new Gson().fromJson(responseInfo.result, TeachData.class);
				// A missing reply, or a flag that flagThrough rejects, stops here without building
				// any pages.
				if (data == null || !UiUtils.flagThrough(data.flag, TeachingPlanActivity.this)) {
					return;
				}
				TeachData.thach plan = data.PCoursePlan;
				// A reply that passes the flag check but has no plan object only shows a toast,
				// and the pager stays without an adapter.
				if (plan == null) {
					ToastUtil3.showToast(TeachingPlanActivity.this, "本周还没有教学计划");
					return;
				}
				mPagerList = new ArrayList<BasePager>();
				// The order of these add calls fixes the page indexes: 0 is Monday and 5 is
				// Saturday.
				mPagerList.add(new OnMondayPager(TeachingPlanActivity.this, plan.zhouyi_shang, plan.zhouyi_xia));
				mPagerList.add(new OnTuesdayPager(TeachingPlanActivity.this, plan.zhouer_shang, plan.zhouer_xia));
				mPagerList.add(new OnWednesdayPager(TeachingPlanActivity.this, plan.zhousan_shang, plan.zhousan_xia));
				mPagerList.add(new OnThursdayPager(TeachingPlanActivity.this, plan.zhousi_shang, plan.zhousi_xia));
				mPagerList.add(new OnFridayPager(TeachingPlanActivity.this, plan.zhouwu_shang, plan.zhouwu_xia));
				mPagerList.add(new OnSatrudayPager(TeachingPlanActivity.this, plan.zhouliu_shang, plan.zhouliu_xia));
				mViewPager.setAdapter(new ContentAdapter());
				// The indicator is bound after the adapter is set so that it can read the page
				// titles.
				mIndicator.setViewPager(mViewPager);
				mIndicator.setVisibility(View.VISIBLE);
				// DAY_OF_WEEK: 1 星期天 … 7 星期六
				int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				// Subtracting 2 maps Monday (2) to page 0 and Saturday (7) to page 5; Sunday (1)
				// would give -1, so it goes to page 0 instead.
				mViewPager.setCurrentItem(week == Calendar.SUNDAY ? 0 : week - 2);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil3.showToast(TeachingPlanActivity.this, R.string.net_error);
			}
		});
	}

	class ContentAdapter extends PagerAdapter {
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
			// Each pager holds one prebuilt root view, which is added here and removed in
			// destroyItem rather than built again.
			View view = mPagerList.get(position).mRootView;
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The view itself is the key object that instantiateItem returns.
			return view == object;
		}
	}
}
