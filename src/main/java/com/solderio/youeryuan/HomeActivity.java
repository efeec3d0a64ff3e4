/*
 * Builds the parent home screen: a rotating advert pager, nine tiles that open feature screens,
 * and two badge counters for homework and unpaid fees. onCreate reads the token, school and child
 * name from PrefUtils and fetches the advert list once. It also shows a birthday dialog when the
 * stored birth date matches today's month and day. Every onResume requests homework and payment
 * data again, so the badges follow the server each time the screen comes back to the front. A
 * Handler created in parseData turns the pager every 5000 ms and is cleared in onDestroy.
 */
package com.solderio.youeryuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.bean.HomeData;
import com.solderio.youeryuan.bean.JiaoFeiData;
import com.solderio.youeryuan.bean.KeHouZuoYeData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.dhsdk.DevicelistActivity;
import com.solderio.youeryuan.huiben.activity.Activity_min;
import com.solderio.youeryuan.listactivity.BanjiXiangCe_Activity;
import com.solderio.youeryuan.listactivity.BaoBao_Activity;
import com.solderio.youeryuan.listactivity.DianPing_Activity;
import com.solderio.youeryuan.listactivity.KeHou_Activity;
import com.solderio.youeryuan.listactivity.ShiPu_Activity;
import com.solderio.youeryuan.listactivity.Xiaoyuan_Activity;
import com.solderio.youeryuan.listactivity.XueFei_Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomeActivity extends Activity implements View.OnClickListener {

	private ViewPager mViewPager;
	/**
	 * Advert entries from the last accepted response; MyAdapter and the auto-scroll Handler both
	 * read it, so it must be set before the adapter is attached.
	 */
	private ArrayList<HomeData.Pngdata> data;
	/**
	 * Auto-scroll timer; it stays null until the first non-empty advert list arrives, and the null
	 * check keeps a later response from starting a second loop.
	 */
	private Handler mHandler;
	private CirclePageIndicator mIndicator;
	private String token;
	private TextView tv_school;
	private String school;
	private LinearLayout l1, l2, l3, l4, l5, l6, l7, l8, l9;
	private TextView tvck, tvcl;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_man);
		PrefUtils.setBoolean(HomeActivity.this, "validation", true);

		utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0);
		// "00000" is the fallback when no token has been stored, and it is sent as is in the
		// request URLs.
		token = PrefUtils.getString(HomeActivity.this, "TOKEN", "00000");
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		school = PrefUtils.getString(HomeActivity.this, "SCHOOL", "00000");
		name = PrefUtils.getString(HomeActivity.this, "xsXming", null);
		// initView must run first: the lines after it write to tv_school and attach listeners to
		// the tiles it looks up.
		initView();
		getDataFromServer();
		tv_school.setText(school);
		initData();
		// The dialog shows the child's name twice and the school name; it is built in onCreate, so
		// recreating the activity on the birthday shows it again.
		boolean isbirthday=getBirthday();
		if (isbirthday) {
			AlertDialog.Builder builder=new AlertDialog.Builder(HomeActivity.this);
			View view=View.inflate(HomeActivity.this, R.layout.dialog_birthday, null);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			TextView tv_name2=(TextView) view.findViewById(R.id.tv_name2);
			TextView tv_youeryuan=(TextView) view.findViewById(R.id.tv_youeryuan);
			tv_name.setText(name);
			tv_name2.setText(name);
			tv_youeryuan.setText(school);
			builder.setView(view);
			builder.show();
		}

	}

	/**
	 * 判断今天是否是宝宝的生日
	 */
	public Boolean getBirthday() {
		// Birth date is expected as "yyyy-MM-dd"; an absent or empty value means no dialog.
		String birthday = PrefUtils.getString(HomeActivity.this, "xsCsrqiStr", null);
		boolean shoufa = false;

		if (birthday != null && !TextUtils.isEmpty(birthday)) {
			try {
				Date dp = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
				Calendar dob = Calendar.getInstance();
				Calendar now = Calendar.getInstance();

				if (dp != null) {
					now.setTime(new Date());// 当前时间
					dob.setTime(dp);
					// A future date is thrown only to reach the empty catch, which leaves shoufa
					// false; a parse error ends the same way.
					if (dob.after(now)) {
						throw new IllegalArgumentException("Can't be born in the future");
					}
					// Only month and day are compared and the year is ignored, so a stored
					// 2019-06-15 matches every June 15.
					if (now.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
							&& now.get(Calendar.DAY_OF_MONTH) == dob.get(Calendar.DAY_OF_MONTH)) {
						shoufa = true;
					}
				}
			} catch (Exception e) { // 日期格式有错误或生日晚于今天
			}

		}
		return shoufa;
	}

	/**
	 * Asks for HomeWork data with the stored token; the reply is parsed only on status 200, and a
	 * failure leaves the badge as it was.
	 */
	private void getZYDataFromServer() {		String url = "http://app.parent-service.example:8080/ParentService/ParentController?Token=" + this.token
				+ "&neededdata=HomeWork";
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String Json = responseInfo.result;

				int statusCode = responseInfo.statusCode;

				if (statusCode == 200) {
					parseZYData(Json);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
			}

		});
	}

	/**
	 * Badge rule: show "1" on tvck when the posted homework has non-empty content, then hide it
	 * again if any answer in HomeWorkAnswer carries this child's XSID. XSID is -1 when unset, so
	 * then only an answer with useID -1 would match.
	 */
	private void parseZYData(String json) {
		int xsID = PrefUtils.getInt(HomeActivity.this, "XSID", -1);
		Gson gson = new Gson();
		GsonBuilder bulider = new GsonBuilder();
		Gson gson2 = bulider.serializeNulls().create();
		KeHouZuoYeData data = gson2.fromJson(json, KeHouZuoYeData.class);
		if (data == null) {
			return;
		}
		KeHouZuoYeData.ZuoYeContent contents = data.HomeWork;
		if (data.HomeWork != null) {
			if (!TextUtils.isEmpty(contents.contents)) {// 家长已收到的作业
				tvck.setVisibility(View.VISIBLE);
				tvck.setText("1");
			}

			if (data != null) {
				ArrayList<KeHouZuoYeData.ZuoYeRen> list = data.HomeWorkAnswer;
				if (list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					if (xsID == list.get(i).useID) {// 已提交过作业则隐藏提示
						tvck.setVisibility(View.GONE);
						// Returning at the first match ends the scan with the badge hidden.
						return;
					}
				}
				}
			}
		}
	}

	/**
	 * Sets si to the number of Unpaid entries: three unpaid gives si = 3 and a badge of "3"; a
	 * null or empty list gives si = 0 and hides the badge. Any parse failure is swallowed and
	 * leaves si and the badge at their previous state.
	 */
	private void getXeuFeiDataFromServer() {
		String url = "http://app.parent-service.example:8080/ParentService/ParentController?Token=" + this.token
				+ "&neededdata=PaymentDocument";
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String Json = responseInfo.result;
				Gson gson = new Gson();
				try {
					JiaoFeiData download = gson.fromJson(Json, JiaoFeiData.class);
					ArrayList<JiaoFeiData.WeiFuQing> list = download.Unpaid;
					if (list != null && list.size() != 0) {
						si = list.size();
						if (si != -1&&si!=0) {
							tvcl.setVisibility(View.VISIBLE);
							tvcl.setText(si+"");
						}
					} else {
						si=0;
						tvcl.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(HttpException exception, String msg) {
			}

		});
	}

	private HttpUtils utils;
	/**
	 * Unpaid count passed to XueFei_Activity under "YUANDIAN": -1 until a payment reply is parsed,
	 * otherwise the list size.
	 */
	private int si = -1;
	/**
	 * Applies the same counting rule as the success callback in getXeuFeiDataFromServer to a JSON
	 * string passed in.
	 */
	private void parsexuefeiData(String json) {
		Gson gson = new Gson();
		JiaoFeiData download = gson.fromJson(json, JiaoFeiData.class);
		try {
			ArrayList<JiaoFeiData.WeiFuQing> list = download.Unpaid;
			if (list != null && list.size() != 0) {
				si = list.size();
				if (si != -1&&si!=0) {
					tvcl.setVisibility(View.VISIBLE);
					tvcl.setText(si+"");
				}
			} else {
				si=0;
				tvcl.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}



	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_home);
		tv_school = (TextView) findViewById(R.id.tv_school);

		l1 = (LinearLayout) findViewById(R.id.ll_1);
		l2 = (LinearLayout) findViewById(R.id.ll_2);
		l3 = (LinearLayout) findViewById(R.id.ll_3);
		l4 = (LinearLayout) findViewById(R.id.ll_4);
		l5 = (LinearLayout) findViewById(R.id.ll_5);
		l6 = (LinearLayout) findViewById(R.id.ll_6);
		l7 = (LinearLayout) findViewById(R.id.ll_7);
		l8 = (LinearLayout) findViewById(R.id.ll_8);
		l9 = (LinearLayout) findViewById(R.id.ll_9);
		tvck = (TextView) findViewById(R.id.tv_ck);
		tvcl = (TextView) findViewById(R.id.tv_cl);
		// rl is hidden and iv shown instead whenever no adverts can be displayed.
		rl = (RelativeLayout) findViewById(R.id.rl_rl);
		iv = (ImageView) findViewById(R.id.iv_im);

	}

	private RelativeLayout rl;
	private ImageView iv;

	/**
	 * Every tile routes to onClick below, which picks the target screen by view id.
	 */
	private void initData() {
		l1.setOnClickListener(this);
		l2.setOnClickListener(this);
		l3.setOnClickListener(this);
		l4.setOnClickListener(this);
		l5.setOnClickListener(this);
		l6.setOnClickListener(this);
		l7.setOnClickListener(this);
		l8.setOnClickListener(this);
		l9.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		// Runs on each return to the screen, not only at creation, so the badges pick up homework
		// answered or fees paid elsewhere.
		getZYDataFromServer();
		getXeuFeiDataFromServer();
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Removing all pending messages stops the self-reposting auto-scroll, so it no longer
			// touches the pager after destruction.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * The advert list is requested only from onCreate; on network failure a toast appears and the
	 * fallback image replaces the pager area.
	 */
	private void getDataFromServer() {
		String url = "http://app.parent-service.example:8080/ParentService/ParentsAdvertCtrl";
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String Json = responseInfo.result;
				parseData(Json);

			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Toast.makeText(HomeActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
				iv.setVisibility(View.VISIBLE);
				rl.setVisibility(View.GONE);
				
			}

		});
	}

	/**
	 * Malformed JSON or a null result leaves the screen unchanged. Adverts are used only when
	 * UiUtils.flagThrough accepts download.flag, and a null advertingList then swaps in the
	 * fallback image.
	 */
	private void parseData(String json) {
		Gson gson = new Gson();
		HomeData download;
		try {
			download = gson.fromJson(json, HomeData.class);
		} catch (Exception e) {
			return;
		}
		if (download == null) {
			return;
		}

		boolean flagthrough = UiUtils.flagThrough(download.flag, HomeActivity.this);
		if (flagthrough) {
			data = download.advertingList;

			if (data != null) {
				mViewPager.setAdapter(new MyAdapter());
				mIndicator.setViewPager(mViewPager);
				mIndicator.setSnap(true);
				// Marks the indicator's first dot as selected right after binding.
				mIndicator.onPageSelected(0);
				if (mHandler == null && data.size() != 0) {

					mHandler = new Handler() {

						// Each tick picks the next page and posts itself again 5000 ms later, a
						// loop that runs until onDestroy removes it. With three adverts the pages
						// go 0, 1, 2, then back to 0.
						public void handleMessage(Message msg) {
							int currentItem = mViewPager.getCurrentItem();
							int nextItem = 0;

							// With a single advert, the next page steps through 0, 1 and 2 before
							// wrapping to 0.
							if (data.size() == 1) {

								if (currentItem < 2) {
									nextItem = currentItem + 1;
								} else {
									nextItem = 0;
								}

							} else {
								if (currentItem < data.size() - 1) {
									// 如果当前页小于当前集合长度-1，实现自动左滑
									nextItem = currentItem + 1;
								} else {
									// 否则切换到第一页
									nextItem = 0;
								}
							}

							mViewPager.setCurrentItem(nextItem);

							mHandler.sendEmptyMessageDelayed(0, 5000);
						};
					};

					mHandler.sendEmptyMessageDelayed(0, 5000);

				}
			} else {
				rl.setVisibility(View.GONE);
				iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds one ImageView per advert on demand. The page object returned is the view itself,
	 * which is why isViewFromObject compares by identity and destroyItem can remove it directly.
	 */
	class MyAdapter extends PagerAdapter {
		private ImageLoader loader;

		public MyAdapter() {
			this.loader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView view = new ImageView(HomeActivity.this);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置填充形式
			// The image address is GlobalContants.PHOTO_GUANGAO_URL followed by the entry's
			// show_pic.
			loader.displayImage(GlobalContants.PHOTO_GUANGAO_URL + data.get(position).show_pic, view);// 在imageview上显示网络图片

			container.addView(view);
			try {
				String httpurl = data.get(position).url;
				String tite = data.get(position).title;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(HomeActivity.this, Web_Activity.class);
						intent.putExtra("url", httpurl);
						intent.putExtra("tite", tite);
						// A tap opens Web_Activity with the advert's url and title only when the
						// url is non-empty; otherwise the tap does nothing.
						if (!TextUtils.isEmpty(httpurl)) {
							startActivity(intent);
						}

					}
				});
			} catch (Exception e) {
			}

			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * Time of the last back press that showed the exit toast; it is 0 until the first press.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Two presses within 2000 ms exit. A press at t shows the toast and stores t; a press
			// at t + 1500 moves the task back, launches the home screen and finishes this
			// activity. A press after 2000 ms only shows the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {

				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

				mExitTime = System.currentTimeMillis();

			} else {
				
				moveTaskToBack(true);
				Intent home = new Intent(Intent.ACTION_MAIN);
		    	home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			finish();		
			}
			// Back is consumed in both branches, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * This overload takes no arguments, is used by the class-video tile and opens
	 * DevicelistActivity.
	 */
	public void startActivity(){
		startActivity(new Intent(this, DevicelistActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_1:// 班级视频
			startActivity();
			break;

		case R.id.ll_2:// 班级相册
			startActivity(new Intent(this, BanjiXiangCe_Activity.class));
			break;

		case R.id.ll_3:// 成长记录
			startActivity(new Intent(this, BaoBao_Activity.class));
			break;

		case R.id.ll_4:// 校园概览
			startActivity(new Intent(this, Xiaoyuan_Activity.class));
			break;

		case R.id.ll_5:// 课后作业
			startActivity(new Intent(this, KeHou_Activity.class));

			break;

		case R.id.ll_6:// 学费管理
			Intent intent4 = new Intent(this, XueFei_Activity.class);
			// Passes the current unpaid count, which is -1 if no payment reply has been parsed
			// yet.
			intent4.putExtra("YUANDIAN", si);
			startActivity(intent4);
			break;

		case R.id.ll_7:// 儿童绘本
			startActivity(new Intent(this, Activity_min.class));
			break;

		case R.id.ll_8:// 宝宝食谱
			startActivity(new Intent(this, ShiPu_Activity.class));
			break;

		case R.id.ll_9:// 点评课堂
			startActivity(new Intent(this, DianPing_Activity.class));
			break;
		}
	}

}
