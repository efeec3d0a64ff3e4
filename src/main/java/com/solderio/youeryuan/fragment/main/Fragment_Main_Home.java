/*
 * Builds the home screen: a banner carousel, a fixed grid of shortcut icons, a book-borrowing or
 * membership area, a list of modules defined by the server, and a list of speech courses. All
 * loading goes through loadData, which onResume, pull-to-refresh, the retry button and re-showing
 * a hidden fragment each call. A successful response starts the introduction and open-class
 * requests and passes the home JSON to parseJson, which fills the banner, the membership area and
 * the module list. Nested adapters draw each section and turn item clicks into activity launches.
 * The token, the introduction URL and flag are shared between the network callbacks and the click
 * handler, and onViewCreated must bind the views before onActivityCreated or any callback uses
 * them.
 */
package com.solderio.youeryuan.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.solderio.youeryuan.GSYVideoPlayActivity;
import com.solderio.youeryuan.MessageActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TeachingPlanActivity;
import com.solderio.youeryuan.activity.Activity_Dynamic;
import com.solderio.youeryuan.activity.Activity_Live;
import com.solderio.youeryuan.activity.Activity_Live_Detail;
import com.solderio.youeryuan.activity.DamageListActivity;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.activity.WeekSongList;
import com.solderio.youeryuan.activity.WeekSong_Detail;
import com.solderio.youeryuan.bean.AdvertHomeBean;
import com.solderio.youeryuan.bean.Fragment_Main_Home_Bean;
import com.solderio.youeryuan.bean.SpeechOpenEntity;
import com.solderio.youeryuan.course.Course_TeacherInfo;
import com.solderio.youeryuan.dhsdk.DevicelistActivity;
import com.solderio.youeryuan.huiben.activity.Activity_BookContent;
import com.solderio.youeryuan.huiben.activity.Activity_Bookcase;
import com.solderio.youeryuan.huiben.activity.Activity_DayJangTang;
import com.solderio.youeryuan.huiben.activity.Activity_HuoD;
import com.solderio.youeryuan.huiben.activity.Activity_JIangTang;
import com.solderio.youeryuan.huiben.activity.Activity_JiaoFei;
import com.solderio.youeryuan.huiben.activity.Activity_Play_JT;
import com.solderio.youeryuan.huiben.activity.MySchoolBag;
import com.solderio.youeryuan.listactivity.BanjiXiangCe_Activity;
import com.solderio.youeryuan.listactivity.BaoBao_Activity;
import com.solderio.youeryuan.listactivity.KeHou_Activity;
import com.solderio.youeryuan.listactivity.ShiPu_Activity;
import com.solderio.youeryuan.listactivity.Xiaoyuan_Activity;
import com.solderio.youeryuan.modify.HuDong_Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.speech.activity.SpeechCourseDetailActivity;
import com.solderio.youeryuan.speech.activity.SpeechMainActivity;
import com.solderio.youeryuan.speech.activity.WebTitleActivity;
import com.solderio.youeryuan.utils.Constant;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.UiUtils;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.LoadingView;
import com.solderio.youeryuan.view.LocalImageHolderView;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.solderio.youeryuan.view.TranslucentScrollView;
import com.solderio.youeryuan.view.WrapContentHeightViewPager;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.binioter.guideview.Component;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.google.gson.Gson;
import com.hpplay.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//首页
public class Fragment_Main_Home extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TranslucentScrollView.TranslucentListener {
	/**
	 * Root view returned by onCreateView; the main layout and, after the first network failure,
	 * the error page are both added here at full size, so the error page can cover the content.
	 */
	private RelativeLayout rl_container;
	private View view_init;//主体布局
	private View view_error;//网络错误页面
	/**
	 * Pull-to-refresh wrapper. Its spinner is cleared in loadData's onFinished; it is hidden while
	 * the error page shows and made visible again only when parseJson sees error code 0.
	 */
	private SwipeRefreshLayout swipe;
	/**
	 * Reports scroll progress through onTranslucent, which fades the school name in.
	 */
	private TranslucentScrollView myScroll;
	/**
	 * Shortcut pager, filled once in initView from the static data of initViewpagerData.
	 */
	private WrapContentHeightViewPager vp;
	private TextView tv_borrowStatus;
	/**
	 * One row per student from the home response; each row is a nested book grid built by
	 * Adapter_Borrow.
	 */
	private RecyclerView rlv_recommend;
	/**
	 * Server-defined modules; a new ModuleAdapter is set on every successful parse.
	 */
	private RecyclerView rlv_module;
	private ConvenientBanner cb;
	private ImageView iv_bigImg;
	private RelativeLayout rl_recommend;
	private LoadingView loadingView;
	private TextView tv_recommendMore;
	/**
	 * Speech-course list; it is also the view the first-run guide highlights.
	 */
	private MyRecyclerView rlv_speech;
	/**
	 * Created once in initView; loadOpenClass only replaces its data.
	 */
	private SpeechAdapter adapter_speech;
	private TextView tv_courseDetail;
	/**
	 * Course introduction URL from loadIntroduce; it stays null until that request returns a
	 * non-empty value, and the course detail click does nothing while it is empty.
	 */
	private String introduce;
	private ImageView iv_speech;
	private LinearLayout ll_container_vipPay;
	private TextView tv_vipPay;
	/**
	 * Read from PrefUtils under SCHOOL, with 00000 used when the key is absent.
	 */
	private String schoolName;
	private TextView tv_schoolName;
	/**
	 * Login token sent as a header by loadData and loadOpenClass; it is resolved in
	 * onActivityCreated, which runs before onResume starts the first load.
	 */
	private String token;
	/**
	 * Created on the first member response that has a borrow record and reused after that, so
	 * later refreshes only swap its data.
	 */
	private Adapter_Borrow borrowAdapter;
	/**
	 * Replaced with a new instance on each successful parse.
	 */
	private ModuleAdapter moduleAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated home layout is wrapped in a plain RelativeLayout rather than returned
		// directly, so showNetErrorView has a parent in which to stack the error page over the
		// content.
		rl_container = new RelativeLayout(getActivity());
		view_init = inflater.inflate(R.layout.fragment_main_home, container, false);
		rl_container.addView(view_init, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return rl_container;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views and listeners are bound here; onActivityCreated runs after this and relies on
		// tv_schoolName and loadingView already being set.
		initView(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the loading animation; disMissProgress stops it when the home request finishes or
		// fails.
		showProgress();
		schoolName = PrefUtils.getString(getActivity(), "SCHOOL", "00000");
		// The name starts fully transparent white; onTranslucent later raises its alpha and
		// changes its color as the page scrolls.
		tv_schoolName.setText(schoolName);
		tv_schoolName.setTextColor(Color.parseColor("#ffffff"));
		tv_schoolName.setAlpha(0.0f);

		// Token lookup order: ShareUtil first, then PrefUtils under TOKEN. A token found only in
		// PrefUtils is copied into ShareUtil, so later reads of ShareUtil, such as the advert
		// request header, find it.
		token = ShareUtil.getString("token");
		if (TextUtils.isEmpty(token)) {
			token = PrefUtils.getString(getActivity(), "TOKEN", null);
			if (TextUtils.isEmpty(token)) {
				Intent intent = new Intent(getActivity(), LogInActivity.class);
				// With no token in either store the user is sent to login; the new-task and
				// clear-task flags drop the current task so it cannot be returned to, and the host
				// activity is finished.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().finish();
			} else {
				ShareUtil.putString("token", token);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("onResume---", "onResume---");
		// Reloads on every resume, so coming back from any launched screen refreshes the banner,
		// membership state and modules.
		loadData();
	}

	private void showAdvertDialog() {
		// Fetches the home advert with the token from ShareUtil; only a response with code 0 opens
		// the dialog, and request failures are ignored.
		RequestParams params = new RequestParams("http://api.school.example:8080/ParentService/eloquence/home-page-ad");
		params.addHeader("token", ShareUtil.getString("token"));
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				AdvertHomeBean advert = gson.fromJson(result, AdvertHomeBean.class);
				int code = advert.getCode();
				if (code == 0) {
					AdvertHomeBean.AdBean ad = advert.getAd();
					String img = ad.getImg();
					String url = ad.getUrl();
					String title = ad.getTitle();
					showAdvert(img, url, title);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	private void showAdvert(String imgUrl, final String url, final String title) {
		int screenWidth = ScreenUtil.getScreenWidth(getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
		ImageView imageView = new ImageView(getActivity());
		imageView.setAdjustViewBounds(true);
		XImageUtils.disPlayAdvert(imageView, imgUrl, 6);
		builder.setView(imageView);
		final AlertDialog dialog = builder.create();
		dialog.show();
		// The window width is changed after show(), once the dialog window exists with its layout
		// attributes.
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// Width is six sevenths of the screen width in integer math; on a 1080 px wide screen,
		// 1080 * 6 / 7 = 6480 / 7 = 925.
		attributes.width = screenWidth * 6 / 7;
		dialog.getWindow().setAttributes(attributes);

		// Every dismissal, including the one triggered by the image click below, stores hasAdvert
		// as true in ShareUtil.
		dialog.setOnDismissListener(dialogInterface -> ShareUtil.putboolean("hasAdvert", true));

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the advert opens its URL with the advert title and then dismisses the
				// dialog, which also runs the dismiss listener.
				Intent intent = new Intent(getActivity(), WebTitleActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("url", url);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Makes the loading view visible if it was GONE and starts it; an INVISIBLE view matches
	 * neither case and is left as is. Nothing happens before initView has found the view.
	 */
	private void showProgress() {
		if (loadingView != null) {
			int visibility = loadingView.getVisibility();
			switch (visibility) {
				case View.VISIBLE:
					loadingView.start();
					break;
				case View.GONE:
					loadingView.setVisibility(View.VISIBLE);
					loadingView.start();
					break;
			}
		}
	}

	/**
	 * Stops the animation in both the VISIBLE and GONE cases but hides it only when visible. A
	 * second call, as happens when parseJson and then onFinished both call it, just stops an
	 * already hidden view again.
	 */
	private void disMissProgress() {
		if (loadingView != null) {
			int visibility = loadingView.getVisibility();
			switch (visibility) {
				case View.VISIBLE:
					loadingView.setVisibility(View.GONE);
					loadingView.stop();
					break;
				case View.GONE:
					loadingView.stop();
					break;
			}
		}

	}

	private void loadData() {
		// Requests the home data with the token header and a cache max age of zero.
		RequestParams params = new RequestParams("http://api.school.example:8080/ParentService/home/");
		params.setCacheMaxAge(0);
		params.addHeader("token", token);

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// The introduction and open-class requests below are started before parsing and
				// complete later in any order; each writes only its own fields.
				Log.d("result", result);
				// A success hides any earlier error page; the content becomes visible again only
				// if parseJson reaches error code 0.
				if (view_error != null) {
					view_error.setVisibility(View.GONE);
				}
				//加载课程简介
				loadIntroduce();
				//加载演讲大赛
				loadOpenClass();
				//解析数据
				parseJson(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a request error the stack trace is printed and the content is replaced with
				// the retry page.
				ex.printStackTrace();
				//如果网络错误
				showNetErrorView();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Runs after success, error or cancellation, so the pull spinner and the loading
				// view are cleared in each case.
				swipe.setRefreshing(false);
				disMissProgress();
			}
		});
	}

	/**
	 * Branches on error_code: 0 fills the banner, the membership area and the modules; 1 sends the
	 * user to login and clears the task; any other value shows the server's msg in a toast.
	 */
	private void parseJson(String result) {
		Gson gson = new Gson();
		Fragment_Main_Home_Bean bean = gson.fromJson(result, Fragment_Main_Home_Bean.class);
		int error_code = bean.getError_code();
		switch (error_code) {
			case 0://成功
				//隐藏加载进度
				disMissProgress();
				swipe.setVisibility(View.VISIBLE);
				Fragment_Main_Home_Bean.DataBean data = bean.getData();
				//1.加载轮播图
				List<Fragment_Main_Home_Bean.DataBean.BannerBean> banner = data.getBanner();
				// Banner image URLs are collected in response order, so a carousel position
				// indexes the same entry in banner when a page is clicked.
				List<String> list = new ArrayList<>();
				for (Fragment_Main_Home_Bean.DataBean.BannerBean bannerBean : banner) {
					list.add(bannerBean.getShow_pic());
				}
				// Pages turn automatically every 4000 ms, and the two drawables serve as the
				// normal and the focused indicator dots, aligned to the right.
				cb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
					@Override
					public LocalImageHolderView createHolder() {
						return new LocalImageHolderView();
					}
				}, list).setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// The click reads url and title from the banner list at the same position;
						// an entry without a URL is not opened. The title goes under the key tite,
						// the same key the module item clicks use for Web_Activity.
						String url = banner.get(position).getUrl();
						String title = banner.get(position).getTitle();
						Intent intent = new Intent(getActivity(), Web_Activity.class);
						intent.putExtra("url", url);
						intent.putExtra("tite", title);
						if (!TextUtils.isEmpty(url)) {
							startActivity(intent);
						}
					}
				}).startTurning(4000).setPageIndicator(new int[]{R.drawable.circle, R.drawable.circle_focuse}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
				//2.我的新货架和租赁情况
				Fragment_Main_Home_Bean.DataBean.UserinfoBean userinfo = data.getUserinfo();
				//判断是否为会员
				Fragment_Main_Home_Bean.DataBean.UserinfoBean.VipBean vip = userinfo.getVip();
				// is_vip chooses the membership branch below and is also cached under vip in
				// ShareUtil.
				boolean isBorrowing = vip.isIs_vip();
				//缓存状态
				ShareUtil.putboolean("vip", isBorrowing);
				if (isBorrowing) {
					List<Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean> student = userinfo.getStudent();
					// For a member, only the first student's borrow record decides between the
					// tutorial prompt and the book list, so the response must hold at least one
					// student here.
					Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean.BorrowBean borrow = student.get(0).getBorrow();
					if (borrow == null) {
						// flag true makes a click on the big image open the borrowing tutorial
						// page instead of the payment screen.
						flag = true;
						rl_recommend.setVisibility(View.GONE);
						ll_container_vipPay.setVisibility(View.VISIBLE);
						tv_vipPay.setText("取书教程");
						String img_desc = vip.getImg_desc();
						XImageUtils.displayLongGray(iv_bigImg, img_desc);
					} else {
						rl_recommend.setVisibility(View.VISIBLE);
						ll_container_vipPay.setVisibility(View.GONE);
						//显示租赁状态
						int borrow_status = borrow.getBorrow_status();
						// Status 1 means borrowing and is shown in orange; every other value is
						// shown as returned, in gray. The result is cached under isBorrowing.
						if (borrow_status == 1) {
							tv_borrowStatus.setTextColor(Color.parseColor("#ffa500"));
							tv_borrowStatus.setText("【借阅中】");
							//缓存状态
							ShareUtil.putboolean("isBorrowing", true);
						} else {
							tv_borrowStatus.setTextColor(Color.parseColor("#cccccc"));
							tv_borrowStatus.setText("【已归还】");
							//缓存状态
							ShareUtil.putboolean("isBorrowing", false);
						}
						// The adapter is attached once; later refreshes reuse it and only replace
						// its student list.
						if (borrowAdapter == null) {
							borrowAdapter = new Adapter_Borrow();
							rlv_recommend.setAdapter(borrowAdapter);
						}
						// All students are passed, so each gets its own book row, even though only
						// the first student's record decided that the list is shown.
						borrowAdapter.setData(student);
					}
				} else {//非会员：显示参与阅读
					// Non-members get the join prompt; flag false sends the big-image click to the
					// payment screen.
					flag = false;
					rl_recommend.setVisibility(View.GONE);
					ll_container_vipPay.setVisibility(View.VISIBLE);
					tv_vipPay.setText("参与阅读");
					String img_desc = vip.getImg_desc();
					XImageUtils.displayLongGray(iv_bigImg, img_desc);
				}

				//3.动态模块
				List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean> module = data.getModules().getModule();
				//设置适配器
				moduleAdapter = new ModuleAdapter();
				// A new adapter replaces the previous one on every successful load instead of
				// updating it.
				rlv_module.setAdapter(moduleAdapter);
				moduleAdapter.setData(module);
				break;
			case 1://请求登录
				// Error code 1 asks for login: the task is cleared, the same as when no token is
				// stored.
				Intent intent = new Intent(getActivity(), LogInActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().finish();
				break;
			default:
				// Any other code shows the server message without changing the visible content.
				String msg = bean.getMsg();
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 模块的适配器
	 */
	private class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ViewHolder_Module> {
		/**
		 * Module list from the last parse; null until setData, which getItemCount counts as empty.
		 */
		private List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean> moduleList;

		@Override
		public ViewHolder_Module onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = getLayoutInflater().inflate(R.layout.fragment_main_home_module, parent, false);
			return new ViewHolder_Module(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder_Module holder, int position) {
			// Each module row shows its name and builds an inner list chosen by type, while the
			// More link is chosen by id; the two numbers are read separately.
			Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean bean = moduleList.get(position);
			List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean> items = bean.getItems();
			String name = bean.getName(); //模块的名称
			holder.tv_title.setText(name);
			int type = bean.getType();  //模块的type类型 1-活动 3-直播 4-课程
			int id = bean.getId();
			// More opens a list screen by module id: 1 WeekSongList, 2 Activity_Dynamic, 3
			// Activity_Live, 4 Activity_HuoD, 5 Activity_DayJangTang.
			holder.tv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					//跳转更多
					switch (id) {
						case 1:  //每周一歌
							intent.setClass(getActivity(), WeekSongList.class);
							break;
						case 2:  //动态
							intent.setClass(getActivity(), Activity_Dynamic.class);
							break;
						case 3:  //直播
							intent.setClass(getActivity(), Activity_Live.class);
							break;
						case 4:  //活动
							intent.setClass(getActivity(), Activity_HuoD.class);
							break;
						case 5:  //讲堂
							intent.setClass(getActivity(), Activity_DayJangTang.class);
							break;
					}
					startActivity(intent);
				}
			});
			//内部的RecyclerView
			switch (type) {
				case 1:  //活动模块
					// Type 1 lists its items vertically; the module id is passed on because
					// Adapter_Activity picks its click target by id, not by type.
					holder.rlv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
					Adapter_Activity adapter_activity = new Adapter_Activity(items, id);
					holder.rlv.setAdapter(adapter_activity);
					break;
				// Type 2 sets no layout manager and no adapter on the inner list.
				case 2:  //动态模块
					break;
				case 3:  //直播模块
					// Types 3 and 4 put all items in a single row by using the item count as the
					// span count, e.g. 3 items give 3 columns. Math.max keeps the span count at 1
					// or more, since GridLayoutManager rejects a count below 1, so an empty list
					// gives one empty column.
					holder.rlv.setLayoutManager(new GridLayoutManager(getActivity(), Math.max(1, items.size())));
					Adapter_Live adapter_live = new Adapter_Live(items);
					holder.rlv.setAdapter(adapter_live);
					break;
				case 4:  //课程模块
					holder.rlv.setLayoutManager(new GridLayoutManager(getActivity(), Math.max(1, items.size())));
					// The module id goes along so the course click can choose between the
					// week-song and lecture screens.
					Adapter_Course adapter_course = new Adapter_Course(items, id);
					holder.rlv.setAdapter(adapter_course);
					break;
			}
		}

		@Override
		public int getItemCount() {
			return moduleList != null ? moduleList.size() : 0;
		}

		/**
		 * Stores the given list reference and redraws all rows.
		 */
		public void setData(List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean> moduleList) {
			this.moduleList = moduleList;
			notifyDataSetChanged();
		}

		class ViewHolder_Module extends RecyclerView.ViewHolder {
			private final TextView tv_title;
			private final TextView tv_more;
			private final RecyclerView rlv;
			private final RelativeLayout rl_container;

			public ViewHolder_Module(@NonNull View itemView) {
				super(itemView);
				rl_container = itemView.findViewById(R.id.rl_container);
				tv_title = itemView.findViewById(R.id.tv_title);
				tv_more = itemView.findViewById(R.id.tv_more);
				rlv = itemView.findViewById(R.id.rlv);
			}
		}

		/**
		 * 模块的子 RecyclerView的适配器  - 活动的适配器
		 */
		private class Adapter_Activity extends RecyclerView.Adapter<Adapter_Activity.ViewHolder_Activity> {
			/**
			 * Items of one module, shared by reference with the parsed response.
			 */
			private final List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean> list;
			/**
			 * Module id, which decides what an item click opens.
			 */
			private int id;

			public Adapter_Activity(List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean> list, int id) {
				this.list = list;
				this.id = id;
			}

			@Override
			public ViewHolder_Activity onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

				View view = getLayoutInflater().inflate(R.layout.fragment_main_home_module_activity, parent, false);
				return new ViewHolder_Activity(view);
			}

			@Override
			public void onBindViewHolder(@NonNull ViewHolder_Activity holder, int position) {
				Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean itemsBean = list.get(position);
				String img = itemsBean.getImg();
				// Each item shows only its image; title and URL are used only on click.
				XImageUtils.displayLongGray(holder.iv_src, img);
				// The click depends on the module id: id 2 opens the item's URL in Web_Activity
				// with its title under tite, id 4 opens HuDong_Activity for the first item only,
				// and other ids do nothing.
				holder.rl_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击跳转详情
						switch (id) {
							case 2: // 动态模块
								Intent intent = new Intent(getActivity(), Web_Activity.class);
								intent.putExtra("tite", itemsBean.getTitle());
								intent.putExtra("url", itemsBean.getUrl());
								startActivity(intent);
								break;
							case 4:
								// position is the adapter position captured when this row was
								// bound.
								if (position == 0) {
									startActivity(new Intent(getActivity(), HuDong_Activity.class));
								}
								break;
						}
					}
				});
			}

			@Override
			public int getItemCount() {
				return list != null ? list.size() : 0;
			}

			class ViewHolder_Activity extends RecyclerView.ViewHolder {

				private final ImageView iv_src;
				private final RelativeLayout rl_container;

				public ViewHolder_Activity(@NonNull View itemView) {
					super(itemView);
					iv_src = itemView.findViewById(R.id.iv_src);
					rl_container = itemView.findViewById(R.id.rl_container);
				}
			}
		}

		/**
		 * 模块的子 RecyclerView的适配器 - 动态的适配器
		 */
		private class Adapter_Dynamic extends RecyclerView.Adapter<Adapter_Dynamic.ViewHolder_Dynamic> {
			/**
			 * Items of one module; every click opens the item's URL, whatever the module id.
			 */
			private final List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean> list;

			public Adapter_Dynamic(List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean> list) {
				this.list = list;
			}

			@Override
			public ViewHolder_Dynamic onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				View view = getLayoutInflater().inflate(R.layout.fragment_main_home_module_activity, parent, false);
				return new ViewHolder_Dynamic(view);
			}

			@Override
			public void onBindViewHolder(@NonNull ViewHolder_Dynamic holder, int position) {
				Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean itemsBean = list.get(position);
				String img = itemsBean.getImg();
				// Uses XImageUtils.display rather than the displayLongGray call of the activity
				// adapter.
				XImageUtils.display(holder.iv_src, img);
				holder.rl_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击跳转详情
						Intent intent = new Intent(getActivity(), Web_Activity.class);
						// The title goes under tite, the key the other Web_Activity launches in
						// this class also use.
						intent.putExtra("tite", itemsBean.getTitle());
						intent.putExtra("url", itemsBean.getUrl());
						startActivity(intent);
					}
				});
			}

			@Override
			public int getItemCount() {
				return list != null ? list.size() : 0;
			}

			class ViewHolder_Dynamic extends RecyclerView.ViewHolder {
				private final ImageView iv_src;
				private final RelativeLayout rl_container;

				public ViewHolder_Dynamic(@NonNull View itemView) {
					super(itemView);
					iv_src = itemView.findViewById(R.id.iv_src);
					rl_container = itemView.findViewById(R.id.rl_container);
				}
			}
		}

		/**
		 * 模块的子 RecyclerView的适配器 - 直播的适配器
		 */
		private class Adapter_Live extends RecyclerView.Adapter<Adapter_Live.ViewHolder_Live> {
			private final List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean> list;

			public Adapter_Live(List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean> list) {
				this.list = list;
			}

			@Override
			public ViewHolder_Live onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				View view = getLayoutInflater().inflate(R.layout.fragment_main_home_module_live, parent, false);
				return new ViewHolder_Live(view);
			}

			@Override
			public void onBindViewHolder(@NonNull ViewHolder_Live holder, int position) {
				Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean itemsBean = list.get(position);
				String title = itemsBean.getTitle();
				String desc = itemsBean.getDesc();
				String img = itemsBean.getImg();
				holder.tv_desc.setText(desc);
				holder.tv_title.setText(title);
				XImageUtils.display(holder.iv_src, img, 5);
				// A click passes the item id, its title and its cover image URL to
				// Activity_Live_Detail.
				holder.ll_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), Activity_Live_Detail.class);
						intent.putExtra("id", itemsBean.getId());
						intent.putExtra("title", title);
						intent.putExtra("cover", img);
						startActivity(intent);
					}
				});

			}

			@Override
			public int getItemCount() {
				return list != null ? list.size() : 0;
			}

			class ViewHolder_Live extends RecyclerView.ViewHolder {

				private final ImageView iv_src;
				private final TextView tv_title;
				private final TextView tv_desc;
				private final LinearLayout ll_container;

				public ViewHolder_Live(@NonNull View itemView) {
					super(itemView);
					iv_src = itemView.findViewById(R.id.iv_src);
					tv_title = itemView.findViewById(R.id.tv_title);
					tv_desc = itemView.findViewById(R.id.tv_desc);
					ll_container = itemView.findViewById(R.id.ll_container);
				}
			}
		}

		/**
		 * 模块的子 RecyclerView的适配器 - 课程的适配器
		 */
		private class Adapter_Course extends RecyclerView.Adapter<Adapter_Course.ViewHolder_Course> {
			/**
			 * Items of one course module and, in id below, the module id that chooses the detail
			 * screen.
			 */
			private final List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean> list;
			private int id;

			public Adapter_Course(List<Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean> list, int id) {
				this.list = list;
				this.id = id;
			}

			@Override
			public ViewHolder_Course onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				View view = getLayoutInflater().inflate(R.layout.fragment_main_home_module_course, parent, false);
				return new ViewHolder_Course(view);
			}

			@Override
			public void onBindViewHolder(@NonNull ViewHolder_Course holder, int position) {
				Fragment_Main_Home_Bean.DataBean.ModulesBean.ModuleBean.ItemsBean itemsBean = list.get(position);
				String title = itemsBean.getTitle();  //标题
				String desc = itemsBean.getDesc();    //子标题
				String img = itemsBean.getImg();    //图片
				holder.tv_desc.setText(desc);
				holder.tv_title.setText(title);
				XImageUtils.display(holder.iv_src, img, 5);
				holder.ll_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Module id 1 opens WeekSong_Detail with the numeric id and the image
						// under picUrl; any other id opens Activity_Play_JT with the id as a
						// string under ID, e.g. id 42 becomes "42".
						if (id == 1) {
							Intent intent = new Intent(getActivity(), WeekSong_Detail.class);
							intent.putExtra("id", itemsBean.getId());
							intent.putExtra("picUrl", itemsBean.getImg());
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(), Activity_Play_JT.class);
							intent.putExtra("ID", itemsBean.getId() + "");
							startActivity(intent);
						}
					}
				});

			}

			@Override
			public int getItemCount() {
				return list != null ? list.size() : 0;
			}

			class ViewHolder_Course extends RecyclerView.ViewHolder {

				private final ImageView iv_src;
				private final TextView tv_title;
				private final TextView tv_desc;
				private final LinearLayout ll_container;

				public ViewHolder_Course(@NonNull View itemView) {
					super(itemView);
					iv_src = itemView.findViewById(R.id.iv_src);
					tv_title = itemView.findViewById(R.id.tv_title);
					tv_desc = itemView.findViewById(R.id.tv_desc);
					ll_container = itemView.findViewById(R.id.ll_container);
				}
			}
		}
	}

	/**
	 * 租赁的适配器
	 */
	private class Adapter_Borrow extends RecyclerView.Adapter<Adapter_Borrow.ViewHolder_Borrow> {
		/**
		 * Students from the home response, one outer row each.
		 */
		private List<Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean> borrow_list;

		@Override
		public ViewHolder_Borrow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Each outer row is a MyRecyclerView built in code with no layout file, so it has no
			// layout params until onBindViewHolder sets them.
			MyRecyclerView myRecyclerView = new MyRecyclerView(getActivity());
			return new ViewHolder_Borrow(myRecyclerView);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder_Borrow holder, int position) {
			//得到每一个子条目的数据
			Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean studentBean = borrow_list.get(position);
			Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean.BorrowBean borrow = studentBean.getBorrow();
			// A missing borrow or schoolbag gives null books, which the inner adapter counts as
			// zero, leaving an empty row instead of failing.
			Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean.BorrowBean.SchoolbagBean schoolbag = borrow != null ? borrow.getSchoolbag() : null;
			List<Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean.BorrowBean.SchoolbagBean.BooksBean> books = schoolbag != null ? schoolbag.getBooks() : null;
			//recyclerView
			holder.myRecyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			// Three books per row; e.g. 7 books give rows of 3, 3 and 1.
			holder.myRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
			// A new inner adapter is made on every bind, so a recycled row never keeps the books
			// of the student it showed before.
			RecyclerViewAdapter_Borrow_Item borrowItem = new RecyclerViewAdapter_Borrow_Item();
			holder.myRecyclerView.setAdapter(borrowItem);
			borrowItem.setData(books);
		}

		@Override
		public int getItemCount() {
			return borrow_list != null ? borrow_list.size() : 0;
		}

		/**
		 * Stores the student list reference and redraws all rows.
		 */
		public void setData(List<Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean> borrow_list) {
			this.borrow_list = borrow_list;
			notifyDataSetChanged();
		}

		private class RecyclerViewAdapter_Borrow_Item extends RecyclerView.Adapter<RecyclerViewAdapter_Borrow_Item.ViewHolder_BorrowItem> {
			/**
			 * Books of one student's schoolbag; null counts as empty.
			 */
			private List<Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean.BorrowBean.SchoolbagBean.BooksBean> bookList;

			@Override
			public ViewHolder_BorrowItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				View view = getLayoutInflater().inflate(R.layout.fragment_main_course_item, parent, false);
				return new ViewHolder_BorrowItem(view);
			}

			@Override
			public void onBindViewHolder(@NonNull ViewHolder_BorrowItem holder, int position) {
				Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean.BorrowBean.SchoolbagBean.BooksBean booksBean = bookList.get(position);
				String book_name = booksBean.getBook_name();
				String cover = booksBean.getCover();
				// The cover is a relative path appended to Constant.URL.SBOOK to form the full
				// image URL.
				String imgUrl = Constant.URL.SBOOK + cover;
				XImageUtils.display(holder.iv_imgSrc, imgUrl);
				holder.tv_courseTitle.setText(book_name);
				String book_category = booksBean.getBook_category();
				// The category is shown after a fixed prefix label.
				holder.tv_courseType.setText("主题：" + book_category);

				holder.ll_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The book id is passed as a string under bookid.
						Intent intent = new Intent(getActivity(), Activity_BookContent.class);
						intent.putExtra("bookid", booksBean.getId() + "");
						startActivity(intent);
					}
				});
			}

			@Override
			public int getItemCount() {
				return bookList != null ? bookList.size() : 0;
			}

			public void setData(List<Fragment_Main_Home_Bean.DataBean.UserinfoBean.StudentBean.BorrowBean.SchoolbagBean.BooksBean> bookList) {
				this.bookList = bookList;
				notifyDataSetChanged();
			}

			class ViewHolder_BorrowItem extends RecyclerView.ViewHolder {
				private final LinearLayout ll_container;
				private final ImageView iv_imgSrc;
				private final TextView tv_courseTitle;
				private final TextView tv_courseType;

				public ViewHolder_BorrowItem(@NonNull View itemView) {
					super(itemView);
					ll_container = itemView.findViewById(R.id.ll_container);
					iv_imgSrc = itemView.findViewById(R.id.iv_imgSrc);
					tv_courseTitle = itemView.findViewById(R.id.tv_courseTitle);
					tv_courseType = itemView.findViewById(R.id.tv_courseType);
				}
			}
		}

		class ViewHolder_Borrow extends RecyclerView.ViewHolder {
			private final MyRecyclerView myRecyclerView;

			public ViewHolder_Borrow(@NonNull View itemView) {
				super(itemView);
				// The item view is the MyRecyclerView made in onCreateViewHolder, so this cast
				// holds.
				myRecyclerView = (MyRecyclerView) itemView;
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};
	/**
	 * Set by parseJson: true when a member has no borrow record, false for non-members; a member
	 * with a borrow record leaves it unchanged. onClick reads it to decide where the big image
	 * leads.
	 */
	private boolean flag = false;


	@Override
	public void onClick(View v) {
		// Shared click handler for the views wired in initView; each case fills the same intent,
		// and the single startActivity call at the end launches it.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.iv_speech:
				intent.setClass(getActivity(), SpeechMainActivity.class);
				break;
			case R.id.iv_bigImg:
				// flag true opens a fixed tutorial page in WebTitleActivity; otherwise the payment
				// screen opens.
				if (flag) {
					intent.setClass(getActivity(), WebTitleActivity.class);
					intent.putExtra("url", "https://b.eqxiu.com/s/v92mt87D?share_level=1&from_user=2020110963355182&from_id=ed5c5137-5&share_time=1604905153209");
					intent.putExtra("title", "绘本借阅流程");
				} else {
					intent.setClass(getActivity(), Activity_JiaoFei.class);
				}
				break;
			case R.id.tv_courseDetail:  //课程介绍
				// The introduction URL arrives later from loadIntroduce; until then this click
				// returns without starting anything.
				if (TextUtils.isEmpty(introduce)) {
					return;
				}
				intent.setClass(getActivity(), WebTitleActivity.class);
				intent.putExtra("url", introduce);
				intent.putExtra("title", "课程介绍");
				break;
			case R.id.tv_RecommendMore:
				intent.setClass(getActivity(), MySchoolBag.class);
				break;
		}
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		Log.d("onRefresh---", "onRefresh---");
		// Pull-to-refresh uses the same full reload as onResume.
		loadData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads when the fragment is shown again, because hide and show changes do not run
		// onResume.
		if (!hidden) {
			Log.d("onHiddenChanged---", "onHiddenChanged---");
			loadData();
		}
	}

	/**
	 * Finds every view, registers this fragment as the click, refresh and scroll listener, and
	 * sets up the static shortcut pager and the layout managers; loadData later supplies only
	 * adapters and data.
	 */
	private void initView(View view) {
		swipe = view.findViewById(R.id.swipe);
		swipe.setOnRefreshListener(this);
		myScroll = view.findViewById(R.id.myScroll);
		myScroll.setOnTranslucent(this);
		//轮播图
		cb = view.findViewById(R.id.cb);//轮播图
		//viewpager
		vp = view.findViewById(R.id.vp);
		tv_courseDetail = view.findViewById(R.id.tv_courseDetail);
		tv_courseDetail.setOnClickListener(this);
		iv_speech = view.findViewById(R.id.iv_speech);
		iv_speech.setOnClickListener(this);
		//推荐部分
		rl_recommend = view.findViewById(R.id.rl_recommend);
		ll_container_vipPay = view.findViewById(R.id.ll_container_vipPay);
		tv_vipPay = view.findViewById(R.id.tv_vipPay);
		iv_bigImg = view.findViewById(R.id.iv_bigImg);
		iv_bigImg.setOnClickListener(this);
		tv_schoolName = view.findViewById(R.id.tv_schoolName);

		//初始化入口数据【图片和title】
		List<List<Map<String, Object>>> dataList = initViewpagerData();
		//设置vp的适配器
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(dataList);
		// The pager gets one page per inner list; its data is static and never reloaded.
		vp.setAdapter(myPagerAdapter);
		//我的书包
		tv_borrowStatus = view.findViewById(R.id.tv_borrowStatus);
		rlv_recommend = view.findViewById(R.id.rlv_recommend);
		// Only the layout manager is set here; parseJson attaches the adapter the first time a
		// borrow record arrives.
		rlv_recommend.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
		tv_recommendMore = view.findViewById(R.id.tv_RecommendMore);
		tv_recommendMore.setOnClickListener(this);
		//模块列表
		rlv_module = view.findViewById(R.id.rlv_module);
		rlv_module.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
		//loading页面
		loadingView = view.findViewById(R.id.loadingView);
		//演讲大赛
		rlv_speech = view.findViewById(R.id.rlv_speech);
		rlv_speech.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
		adapter_speech = new SpeechAdapter();
		// The speech adapter starts with no data, so the list is empty until loadOpenClass
		// succeeds.
		rlv_speech.setAdapter(adapter_speech);
	}

	/**
	 * Puts a mask with alpha 150 over the screen, cuts out a highlight around the speech list with
	 * corner 20 and padding 10, and adds SimpleComponent's hint view. It needs rlv_speech to be
	 * laid out, which is why loadOpenClass posts the call.
	 */
	public void showGuideView() {
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(rlv_speech)
				.setAlpha(150)
				.setHighTargetCorner(20)
				.setHighTargetPadding(10);
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {

			}

			@Override
			public void onDismiss() {

			}
		});
		builder.addComponent(new SimpleComponent());
		Guide guide = builder.createGuide();
		guide.show(getActivity());
	}

	/**
	 * Reads code and pic from the JSON; with code 0 the pic URL is drawn into iv_speech. Malformed
	 * JSON is only logged, and request failures are ignored.
	 */
	private void loadSpeechPic() {
		RequestParams params = new RequestParams("http://api.school.example:8080/ParentService/eloquence/linkPic");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					int code = obj.optInt("code");
					if (code == 0) {
						String picUrl = obj.optString("pic");
						XImageUtils.displayLongGray(iv_speech, picUrl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 加载演讲大赛
	 */
	private void loadOpenClass() {
		// Asks for page 1 with page size 3, sending the token header.
		RequestParams params = new RequestParams("http://api.school.example:8080/ParentService/eloquence/open-clazz/list?");
		params.addHeader("token", token);
		params.addQueryStringParameter("pageNo", String.valueOf(1));
		params.addQueryStringParameter("pageSize", String.valueOf(3));
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				SpeechOpenEntity openEntity = gson.fromJson(result, SpeechOpenEntity.class);
				if (openEntity.getCode() == 0) {
					SpeechOpenEntity.SectionListBean sectionList = openEntity.getSectionList();
					//添加顶部的数据
					SpeechOpenEntity.PublicClazzBean publicClazz = openEntity.getPublicClazz();
					// The public class from the response is copied into a ListBeanX, with imageUrl
					// going to cover, and inserted at index 0 so it is shown above the returned
					// section entries.
					SpeechOpenEntity.SectionListBean.ListBeanX listBeanX = new SpeechOpenEntity.SectionListBean.ListBeanX();
					listBeanX.setDescription(publicClazz.getDescription());
					listBeanX.setId(publicClazz.getId());
					listBeanX.setCover(publicClazz.getImageUrl());
					listBeanX.setTitle(publicClazz.getTitle());
					listBeanX.setViews(publicClazz.getViews());
					listBeanX.setVideoUrl(publicClazz.getVideoUrl());
					List<SpeechOpenEntity.SectionListBean.ListBeanX> list = sectionList.getList();
					// The insert changes the parsed list in place, and that same list is then
					// handed to the adapter.
					list.add(0, listBeanX);
					//更新适配器
					adapter_speech.setData(list);
					//首次显示引导提示
					boolean isFirstToast = ShareUtil.getboolean("isFirstToast", true);
					// isFirstToast defaults to true and is stored as false before the guide is
					// shown, so the guide appears only once while that stored value remains.
					if (isFirstToast) {
						ShareUtil.putboolean("isFirstToast", false);
						// Posting defers the guide to a later message on the UI thread, after the
						// new speech data has had a chance to lay out.
						rlv_speech.post(new Runnable() {
							@Override
							public void run() {
								showGuideView();
							}
						});
					}
				} else {
					// A non-zero code shows the server message; the list keeps its earlier data.
					Toast.makeText(getActivity(), openEntity.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 加载课程简介
	 */
	private void loadIntroduce() {
		// Sent without a token. Reads introduction from the JSON and keeps the earlier value when
		// it is missing or empty; parse errors are only logged.
		RequestParams params = new RequestParams("http://api.school.example:8080/ParentService/eloquence/introduction");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String introduction = object.optString("introduction");
					if (!TextUtils.isEmpty(introduction)) {
						introduce = introduction;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	//如果网络错误,部分界面消失; 并显示网络错误view
	private void showNetErrorView() {
		// The error page is inflated and added to rl_container once, on the first failure; later
		// failures only make it visible again.
		if (view_error == null) {
			view_error = getLayoutInflater().inflate(R.layout.loadpage_error, null, false);
			Button bt_refresh_page = view_error.findViewById(R.id.page_bt);
			bt_refresh_page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry hides the error page, shows the loading view and runs the full load
					// again.
					view_error.setVisibility(View.GONE);
					showProgress();
					loadData();
				}
			});
			rl_container.addView(view_error, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		view_error.setVisibility(View.VISIBLE);
		disMissProgress();
		// The content is hidden along with the swipe layout, so only the error page remains in the
		// shared container.
		swipe.setVisibility(View.GONE);
	}

	/**
	 * Builds the shortcut data as a list of pages, each a list of maps holding a title string and
	 * an imgSrc drawable id. The two arrays are paired by index, so they must keep the same length
	 * and order.
	 */
	private List<List<Map<String, Object>>> initViewpagerData() {
		//这里只有一页
		int[] imgRes = {
				R.drawable.home_quweikoucai,
				R.drawable.home_youshenghuiben,
				R.drawable.home_shishenggongdu,
				R.drawable.home_ergegushi,
				R.drawable.home_yuanchengjiankong
		};
		String[] title = {"趣味口才", "有声绘本", "师生共读", "儿歌故事", "远程监控"};
		List<Map<String, Object>> list = new ArrayList<>();
		List<List<Map<String, Object>>> result = new ArrayList<>();
		for (int i = 0; i < imgRes.length; i++) {
			Map<String, Object> hashMap = new HashMap<>();
			hashMap.put("title", title[i]);
			hashMap.put("imgSrc", imgRes[i]);
			list.add(hashMap);
		}
		// All five entries go into a single page.
		result.add(list);
		return result;
	}

	/**
	 * 功能入口ViewPager的适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {
		//中间[list] 里面是一页的数据 [list1,list2,list3]是三页的数据
		private final List<List<Map<String, Object>>> list;

		public MyPagerAdapter(List<List<Map<String, Object>>> dataList) {
			this.list = dataList;
		}

		@Override
		public int getCount() {
			// One pager page per inner list.
			return list.size();
		}

		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			//每一页的数据
			List<Map<String, Object>> pagerItemData = list.get(position);
			// Each page is a five-column grid, so a page of five entries fills exactly one row.
			View view = getLayoutInflater().inflate(R.layout.recycler_grid, container, false);
			MyRecyclerView rlv_vp = view.findViewById(R.id.rlv_vp);
			rlv_vp.setLayoutManager(new GridLayoutManager(getActivity(), 5));
			VpInnerAdapter adapter = new VpInnerAdapter(pagerItemData, position);
			rlv_vp.setAdapter(adapter);
			container.addView(view);
			// The page view itself is the key object, which isViewFromObject compares by identity.
			return view;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeViewAt(position);
		}


		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}

		/**
		 * vp内部RecyclerView的适配器
		 */
		private class VpInnerAdapter extends RecyclerView.Adapter<VpInnerAdapter.MyViewHolder> {
			private final List<Map<String, Object>> mylist;
			/**
			 * The pager position of this page, used with the item position to choose the click
			 * target.
			 */
			private final int page;

			public VpInnerAdapter(List<Map<String, Object>> list, int position) {
				this.mylist = list;
				this.page = position;
			}

			@Override
			public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				View view = getLayoutInflater().inflate(R.layout.recycler_grid_item, parent, false);
				return new MyViewHolder(view);
			}

			@Override
			public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {
				final Map<String, Object> pagerItemData = mylist.get(i);
				String title = (String) pagerItemData.get("title");
				// The map values are cast back: title to String and imgSrc to an unboxed int
				// drawable id; a missing imgSrc key would fail here.
				int imgSrc = (int) pagerItemData.get("imgSrc");
				holder.tv_title.setText(title);
				holder.iv_src.setImageResource(imgSrc);
				holder.ll_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startIntent(page, i);
					}
				});
			}

			/**
			 * [page]是第几页 , [i]是该页中第几个图标
			 */
			private void startIntent(int page, int i) {
				// Chooses the target by page and by position within the page; each branch only
				// sets the class and extras, and the launch happens once after the switch. Page 0
				// maps 0 to SpeechMainActivity, 1 to Activity_Bookcase, 2 to Course_TeacherInfo, 3
				// to Web_Activity with a fixed URL and flay 1, and 4 to DevicelistActivity.
				Intent intent = new Intent();
				switch (page) {
					case 0:
						switch (i) {
							case 0:  //趣味口才
								intent.setClass(getActivity(), SpeechMainActivity.class);
								break;
							case 1:  //有声绘本
								intent.setClass(getActivity(), Activity_Bookcase.class);
								break;
							case 2:  //师生共读
								intent.setClass(getActivity(), Course_TeacherInfo.class);
								break;
							case 3:  //儿歌故事
								intent.setClass(getActivity(), Web_Activity.class);
								intent.putExtra("url", "http://m.4399er.com/gushi/");
								intent.putExtra("flay", "1");
								break;
							case 4:  //远程监控
								intent.setClass(getActivity(), DevicelistActivity.class);
								break;
							case 5:  //讲堂中心
								intent.setClass(getActivity(), Activity_JIangTang.class);
								break;
							case 6:
								intent.setClass(getActivity(), Web_Activity.class);
								intent.putExtra("url", "http://m.4399er.com/gushi/");
								intent.putExtra("flay", "1");
								break;
							case 7:
								intent.setClass(getActivity(), DamageListActivity.class);
								break;
						}
						break;
					case 1:
						switch (i) {
							case 0:
								intent.setClass(getActivity(), ShiPu_Activity.class);
								break;
							case 1:
								intent.setClass(getActivity(), MessageActivity.class);
								break;
							case 2:  //班级相册
								intent.setClass(getActivity(), BanjiXiangCe_Activity.class);
								break;
							case 3:  //校园相册
								intent.setClass(getActivity(), Xiaoyuan_Activity.class);
								break;
							case 4:  //课后作业
								intent.setClass(getActivity(), KeHou_Activity.class);
								break;
							case 5:  //教学计划
								intent.setClass(getActivity(), TeachingPlanActivity.class);
								break;
							case 6:  //学校介绍
								intent.setClass(getActivity(), Web_Activity.class);
								// This Web_Activity launch carries only the flay extra
								// schoolintroduce and no url.
								intent.putExtra("flay", "schoolintroduce");
								break;
							case 7:
								intent.setClass(getActivity(), BaoBao_Activity.class);
								break;
						}
						break;
				}
				startActivity(intent);
			}

			@Override
			public int getItemCount() {
				return mylist.size();
			}

			class MyViewHolder extends RecyclerView.ViewHolder {
				private final LinearLayout ll_container;
				private final ImageView iv_src;
				private final TextView tv_title;

				public MyViewHolder(@NonNull View itemView) {
					super(itemView);
					ll_container = itemView.findViewById(R.id.ll_container);
					iv_src = itemView.findViewById(R.id.iv_src);
					tv_title = itemView.findViewById(R.id.tv_title);
				}
			}
		}
	}

	/**
	 * Formats a view count. Values below 100000 are printed unchanged; larger ones are divided by
	 * 10000 and given the 万 suffix. Examples: 99999 gives "99999", 123456 with no = 1 gives
	 * "12.3万", and 123456 with no = null gives the plain double, "12.3456万".
	 */
	public String conversion(int views, Integer no) {
		if (views < 100000) {
			return String.valueOf(views);
		}
		double v = views / 10000.0;
		if (no != null) {
			// The pattern is built from no, e.g. no = 1 gives %.1f; String.format uses the default
			// locale, so the decimal separator can differ by device.
			String format = String.format("%." + no + "f", v);
			return format + "万";
		}
		return v + "万";
	}

	/**
	 * 演讲大赛的适配器
	 */
	private class SpeechAdapter extends RecyclerView.Adapter<SpeechAdapter.SpeechViewHolder> {
		/**
		 * Speech entries from loadOpenClass, with the public class first; null until setData.
		 */
		private List<SpeechOpenEntity.SectionListBean.ListBeanX> list;

		@Override
		public SpeechViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = getLayoutInflater().inflate(R.layout.fragment_main_home_speech, parent, false);
			return new SpeechViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull SpeechViewHolder holder, int position) {
			SpeechOpenEntity.SectionListBean.ListBeanX listBean = list.get(position);
			final String title = listBean.getTitle();
			holder.tv_title.setText(title);
			String description = listBean.getDescription();
			holder.tv_content.setText(description);
			String cover = listBean.getCover();
			XImageUtils.display(holder.iv_src, cover, 5);
			int views = listBean.getViews();
			// The count goes through conversion with one decimal place, e.g. 250000 views show as
			// 25.0万 before the label suffix.
			String num = conversion(views, 1);
			holder.tv_viewCount.setText(num + "人看过");
			final String videoUrl = listBean.getVideoUrl();
			// The play badge is shown only when the item has a video URL.
			if (TextUtils.isEmpty(videoUrl)) {
				holder.iv_flag.setVisibility(View.GONE);
			} else {
				holder.iv_flag.setVisibility(View.VISIBLE);
			}
			holder.ll_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//无视频进入课程详情, 有视频直接播放
					Intent intent = new Intent();
					// With no video, playType is 1 and the course detail screen opens with the
					// section id; with a video, playType is 2 and the player opens with the URL.
					int playType;
					if (TextUtils.isEmpty(videoUrl)) {
						playType = 1;
						intent.setClass(getActivity(), SpeechCourseDetailActivity.class);
						intent.putExtra("sectionId", listBean.getId());
						intent.putExtra("title", title);
					} else {
						playType = 2;
						intent.setClass(getActivity(), GSYVideoPlayActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("videoUrl", listBean.getVideoUrl());
					}
					startActivity(intent);
					//点击完成网络请求
					RequestParams params = new RequestParams("http://api.school.example:8080/ParentService/eloquence/open-class/play");
					params.addQueryStringParameter("classId", String.valueOf(listBean.getId()));
					params.addQueryStringParameter("type", String.valueOf(playType));
					x.http().post(params, new Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							Log.d("click---", result);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							ex.printStackTrace();
						}

						@Override
						public void onCancelled(CancelledException cex) {

						}

						@Override
						public void onFinished() {

						}
					});
				}
			});
		}

		@Override
		public int getItemCount() {
			return list != null ? list.size() : 0;
		}

		/**
		 * Stores the given list reference and redraws all rows.
		 */
		public void setData(List<SpeechOpenEntity.SectionListBean.ListBeanX> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		class SpeechViewHolder extends RecyclerView.ViewHolder {

			private final TextView tv_title;
			private final TextView tv_viewCount;
			private final TextView tv_content;
			private final ImageView iv_src;
			private final LinearLayout ll_container;
			private final ImageView iv_flag;

			public SpeechViewHolder(@NonNull View itemView) {
				super(itemView);
				tv_title = itemView.findViewById(R.id.tv_title);
				tv_viewCount = itemView.findViewById(R.id.tv_viewCount);
				tv_content = itemView.findViewById(R.id.tv_content);
				iv_src = itemView.findViewById(R.id.iv_src);
				ll_container = itemView.findViewById(R.id.ll_container);
				iv_flag = itemView.findViewById(R.id.iv_flag);
			}
		}
	}

	@Override
	public void onTranslucent(float alpha) {
		// Called by TranslucentScrollView with an alpha that depends on the scroll position; the
		// school name's alpha follows it directly, and its color comes from UiUtils.evaluateColor
		// given opaque white, dark gray 0xff696969 and that alpha.
		tv_schoolName.setAlpha(alpha);
		int evaluateColor = UiUtils.evaluateColor(0xffffffff, 0xff696969, alpha);
		tv_schoolName.setTextColor(evaluateColor);
	}

	/**
	 * 自定义指引组件
	 */
	static class SimpleComponent implements Component {
		@Override
		public int getAnchor() {
			// Fixed values the guide library reads to place the hint view relative to the
			// highlighted speech list.
			return 2;
		}

		@Override
		public int getFitPosition() {
			return 32;
		}

		@Override
		public int getYOffset() {
			// The hint is shifted vertically by 10 and not shifted horizontally.
			return 10;
		}

		@Override
		public int getXOffset() {
			return 0;
		}

		@Override
		public View getView(LayoutInflater inflater) {
			// Inflated with no parent, so the guide library decides where the hint view is
			// attached.
			LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layer_guide, null);
			return ll;
		}
	}
}
