/*
 * Shows a reading-activity feed: a pull-to-refresh list whose header holds an auto-rotating banner
 * pager, three status counters and links to a ranking page and a join page, and whose rows are
 * posts with pictures, comments, share and delete actions. addview builds all views once but
 * leaves fl_contnt empty; onResume resets to page 1 and calls loading, which shows a spinner and
 * then runs getDataFormService on the main thread. A successful response fills the counters,
 * booklist and the shared datas list, then init swaps the list into fl_contnt, or an empty or
 * error view is shown instead. The page counter parameter is shared: refresh and resume reset it
 * to 1, scrolling to the bottom increments it, and page 1 clears datas. One comment popup serves
 * every row; the row's comment button stores the target post in idid and mypl before the popup
 * sends. onPause resets initCount and mHandler so the next successful load rebinds the banner.
 */
package com.solderio.youeryuan.huiben.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.RankListActivity;
import com.solderio.youeryuan.bean.BookHuDongData;
import com.solderio.youeryuan.bean.CommentListData;
import com.solderio.youeryuan.bean.InteractionListData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.huiben.activity.HonorUploadActivity;
import com.solderio.youeryuan.huiben.adapter.ViewPagerAdapterhudong;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.picture.NineGridTestLayout;
import com.solderio.youeryuan.utils.BaseApplication;
import com.solderio.youeryuan.utils.DateDetai;
import com.solderio.youeryuan.utils.FaceConversionUtil;
import com.solderio.youeryuan.utils.ImagerLoaderUtil;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.solderio.youeryuan.view.LoadingView;
import com.solderio.youeryuan.view.RefreshListView;
import com.solderio.youeryuan.view.TextMyViewPL;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Book_Fragment extends BaseFragment implements OnClickListener, OnScrollListener {
	/**
	 * Used as both the extra key and its value in the intent built for tv_join.
	 */
	private static final String HUODONG = "HUODONG";
	/**
	 * Root container handed back to BaseFragment; removeViews keeps exactly one child in it: the
	 * list, or the loading, empty or error page.
	 */
	public FrameLayout fl_contnt;
	private View viewhead;
	private RefreshListView lv;
	private CirclePageIndicator mIndicator;
	private ViewPager mViewPager;
	private TextView tvTitle;
	private ArrayList<BookHuDongData.BookAdvertListNew> booklist;
	private ViewPagerAdapterhudong pgadapter;
	/**
	 * Page number sent as pageNo; the value 1 makes the response replace datas instead of
	 * appending to it.
	 */
	private int parameter = 1;
	public ArrayList<BookHuDongData.InteractionList> list;
	/**
	 * Rows shown by the adapter, built from each response's interaction list and accumulated
	 * across pages.
	 */
	public ArrayList<InteractionListData> datas;
	private String[] split2s;
	private PopupWindow pop;
	private EditText etcontext;
	private Button btnpl;
	private ImageButton btn_face;
	private TextView tv_1, tv_2, tv_3;
	private RelativeLayout parent;
	private Book_Fragment_Adapter adapter;
	/**
	 * The comment list of the post whose comment button was last tapped; putPingLunFromService
	 * appends the new comment to this same list object.
	 */
	private ArrayList<CommentListData> mypl;
	/**
	 * Id of that same post, sent as the id body parameter with the comment.
	 */
	private int idid;
	private String token;
	/**
	 * Shared by page loads and deletes; the comment POST builds its own instance.
	 */
	HttpUtils utils;


	@Override
	public View addview() {
		// Read once per addview with a "00000" default and appended as Token to every request URL
		// here.
		token = PrefUtils.getString(ctx,"TOKEN","00000");
		fl_contnt = new FrameLayout(ctx);
		utils = new HttpUtils();
		// Sets the xUtils cache lifetime for responses from this instance to 1000 ms, so only a
		// repeat of the same GET within about a second can be answered from cache.
		utils.configCurrentHttpCacheExpiry(1000);
		datas = new ArrayList<>();
		viewhead = View.inflate(ctx, R.layout.book_list_head, null);

		// Comment editor shown at the bottom of the screen from a row's comment button.
		pop = new PopupWindow(ctx);
		View view = View.inflate(ctx, R.layout.edittext_pop, null);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);

		// A background drawable is needed for PopupWindow to react to outside touches and the back
		// key on older Android versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// pop获得焦点
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// ADJUST_RESIZE lets the popup move up above the soft keyboard instead of being covered by
		// it.
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setContentView(view);
		parent = (RelativeLayout) view.findViewById(R.id.parent);
		btn_face = (ImageButton) view.findViewById(R.id.btn_face);
		etcontext = (EditText) view.findViewById(R.id.et_sendmessage);
		btnpl = (Button) view.findViewById(R.id.btn_send);
		// The emoji button is hidden, so only typed text is sent.
		btn_face.setVisibility(View.GONE);
		mViewPager = (ViewPager) viewhead.findViewById(R.id.vp_qinzi);
		mIndicator = (CirclePageIndicator) viewhead.findViewById(R.id.indicator);
		tvTitle = (TextView) viewhead.findViewById(R.id.tv_indicator_tite);

		TextView tv_list = (TextView) viewhead.findViewById(R.id.tv_list);// 榜单
		tv_list.setOnClickListener(this);
		TextView tv_join = (TextView) viewhead.findViewById(R.id.tv_join);// 参与
		tv_join.setOnClickListener(this);
		tv_1 = (TextView) viewhead.findViewById(R.id.tv_1);
		tv_2 = (TextView) viewhead.findViewById(R.id.tv_2);
		tv_3 = (TextView) viewhead.findViewById(R.id.tv_3);

		// Taps on the popup's outer area dismiss it without sending; typed text stays in the
		// field.
		parent.setOnClickListener(this);
		btnpl.setOnClickListener(this);
		// The list is built here but only enters fl_contnt when init calls removeViews(lv), so it
		// stays invisible until the first load with rows.
		lv = new RefreshListView(ctx);
		lv.setOnScrollListener(this);
		// Must run before addFooterView because it creates mFooterView.
		initFooterView();
		lv.addHeaderView(viewhead);
		lv.addFooterView(mFooterView);

		adapter = new Book_Fragment_Adapter();
		lv.setAdapter(adapter);

		// Pull-to-refresh reloads page 1; onLoadMore stays empty because paging is driven by
		// onScrollStateChanged.
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				parameter = 1;
				getDataFormService();
			}

			@Override
			public void onLoadMore() {

			}

		});

		// Returned still empty; the spinner and content come from onResume's call to loading.
		return fl_contnt;
	}

	/**
	 * Runs after every load that yields rows: the adapter is always refreshed, but banner binding
	 * and showing the list happen only while initCount is 0, that is, on the first such load after
	 * addview or onPause.
	 */
	private void init() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (initCount == 0) {
			if (booklist != null) {
				pgadapter = new ViewPagerAdapterhudong(ctx, booklist);
				mViewPager.setAdapter(pgadapter);
				// 将底部小圆点与ViewPager绑定
				mIndicator.setViewPager(mViewPager);
				mIndicator.setSnap(true);
				// Puts the indicator dot on the first page to match the newly set adapter.
				mIndicator.onPageSelected(0);

				if (booklist.size() != 0) {
					tvTitle.setText(booklist.get(0).getPicDesc());
				}

				// The null check keeps a single rotation loop; onPause clears the handler so the
				// next bind starts a new one. An empty banner list starts no rotation.
				if (mHandler == null && booklist.size() != 0) {
					mHandler = new Handler() {
						public void handleMessage(Message msg) {
							// 获取下一个要显示的tab的索引
							int nextIndex = mViewPager.getCurrentItem();

							// 如果索引没有超出边界范围(数量-1)，则索引加一
							if (nextIndex < booklist.size() - 1) {
								nextIndex++;
							}
							// 否则将索引置0
							else {
								nextIndex = 0;
							}
							tvTitle.setText(booklist.get(nextIndex).getPicDesc());
							mViewPager.setCurrentItem(nextIndex);
							// 每隔5秒钟发送一次消息，实现图片自动切换
							mHandler.sendEmptyMessageDelayed(0, 5000);
						}
					};
					// First tick after 5 s; each tick schedules the next, so rotation runs until
					// onPause removes the pending messages.
					mHandler.sendEmptyMessageDelayed(0, 5000);
				}
				// 实现页面跳转监听
				mIndicator.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// 当页面发生变化时，设置底部文字的变化
						tvTitle.setText(booklist.get(position).getPicDesc());
					}
				});
			}
			initCount++;
			// Swaps the list in only on the first bind; later loads update rows through
			// notifyDataSetChanged alone.
			removeViews(lv);
		}
	}

	/**
	 * Requests page `parameter`, parses the body with Gson and checks its flag with
	 * UiUtils.flagThrough; a passing response updates the counters, banner list and rows, and a
	 * failing one shows the error page.
	 */
	public void getDataFormService() {
		String url = "http://app.kidsbook.example:8080/ParentService/StudentBookHouseCtrl?Token=" + token + "&code=5011" + "&pageNo=" + parameter;
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// Both the header refresh and the footer spinner are ended before parsing, so they
				// stop whatever the body holds.
				lv.onRefreshComplete(false);
				Book_Fragment.this.onRefreshComplete();
				BookHuDongData data = new Gson().fromJson(result, BookHuDongData.class);
				if (UiUtils.flagThrough(data.getFlag(), getActivity())) {
					int inornot = data.getInornot();
					// tv_1, tv_2 and tv_3 hold status or start date, read days and unread days; 1
					// uses fixed values "21" and "0", and 2 takes all three from the response.
					if (inornot == 0) {
						// 0代表未报名
						tv_1.setText("未报名");
						tv_2.setText("0");
						tv_3.setText("0");
					} else if (inornot == 1) {
						// 1代表已完成
						if (PrefUtils.getBoolean(getActivity(), "hasUpload", false)) {
							if (dialog == null) {
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
										AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
								builder.setTitle("小书童");
								builder.setMessage("请上传图片");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(getActivity(), HonorUploadActivity.class);
										startActivity(intent);
									}
								});
								builder.setNegativeButton("取消", null);
								dialog = builder.create();
								// Outside touches don't close the prompt, so it ends through a
								// button or the back key.
								dialog.setCanceledOnTouchOutside(false);
							}
							dialog.show();
						}
						tv_1.setText("已完成");
						tv_2.setText("21");
						tv_3.setText("0");
					} else if (inornot == 2) {
						// 2代表阅读中
						tv_1.setText(data.getReadingStartTime());
						tv_2.setText(data.getReadedDays());
						tv_3.setText(data.getUnreadedDays());
					}
					booklist = data.getBookAdvertList();
					list = data.getInteractionList();
					// Example: pull-to-refresh or resume (page 1) replaces all rows; a scroll load
					// of page 2 adds its rows after page 1's.
					if (parameter == 1)
						datas.clear();
					// Copies each entry into an InteractionListData; comments are copied with id,
					// contents and name only.
					for (int i = 0; list != null && i < list.size(); i++) {
						InteractionListData item = new InteractionListData();
						item.setContents(list.get(i).getContents());
						item.setActivitytitle(list.get(i).getActivitytitle());
						item.setBookname(list.get(i).getBookname());
						item.setCandelete(list.get(i).getCandelete());
						item.setId(list.get(i).getId());
						item.setInserttime(list.get(i).getInserttime());
						item.setParentName(list.get(i).getParentName());
						item.setPics(list.get(i).getPics());
						item.setRole(list.get(i).getRole());
						item.setXs_pic(list.get(i).getXs_pic());
						item.setXs_xming(list.get(i).getXs_xming());
						ArrayList<BookHuDongData.CommentList> listcomment = list.get(i).getCommentList();
						ArrayList<CommentListData> commentDatas = new ArrayList<>();
						if (i == 0) {
							// 留作测试
							System.out.println("list.get(j).getContents():" + list.get(i).getContents());
						}
						// A post with a null comment list gets no setCommentList call, so its item
						// keeps whatever list InteractionListData starts with.
						if (listcomment != null) {
							for (int j = 0; j < listcomment.size(); j++) {
								CommentListData commentData = new CommentListData();
								// 设置list
								commentData.setId(listcomment.get(j).getId());
								commentData.setContents(listcomment.get(j).getContents());
								commentData.setName(listcomment.get(j).getName());
								commentDatas.add(commentData);

							}
							item.setCommentList(commentDatas);
						}
						datas.add(item);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

					}
					// A null interaction list shows the error page even though the flag passed;
					// rows present call init, no rows shows the empty page. On later pages datas
					// still holds earlier rows, so init runs.
					if (list != null) {

						if (datas.size() != 0)
							init();
						else
							createEmptyView();
					} else {
						createErrorView();
					}
				} else
					createErrorView();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lv.onRefreshComplete(false);
				Book_Fragment.this.onRefreshComplete();
				// Once the list has been shown, a failed load only ends the spinners and keeps the
				// current rows on screen.
				if (initCount == 0) {
					createErrorView();
				}
			}

		});
	}

	/**
	 * Counts binds through init; 0 means the list isn't shown yet since addview or the last
	 * onPause, which also decides whether a failure shows the error page.
	 */
	int initCount = 0;
	// 创建错误页面的显示
	private void createErrorView() {
		View errorView = View.inflate(ctx, R.layout.loadpage_error, null);
		Button btnbt = (Button) errorView.findViewById(R.id.page_bt);
		// 点击重试
		btnbt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loading();
			}
		});
		removeViews(errorView);
	}

	/**
	 * The empty page has no retry button wired here; the next onResume starts a new load.
	 */
	private void createEmptyView() {
		View emptyView = View.inflate(ctx, R.layout.loadpage_empty, null);
		removeViews(emptyView);

	}

	// 创建loading页面的显示
	private void createLoadingView() {
		View loadingView = View.inflate(ctx, R.layout.loadpage_loading, null);
		LoadingView loadingView2 = (LoadingView) loadingView.findViewById(R.id.loadingview);
		loadingView2.start();
		removeViews(loadingView);
	}

	/**
	 * Every switch between list, loading, empty and error pages goes through here, so fl_contnt
	 * never holds more than one of them.
	 */
	private void removeViews(View view) {
		// 移除当前页面
		fl_contnt.removeAllViews();
		// 添加新页面
		fl_contnt.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	// 点击重新尝试
	public void loading() {
		// 创建loading页面
		createLoadingView();
		// The background thread waits 100 ms and then posts the request to the main looper, so the
		// spinner is on screen before the load begins; the HTTP call itself is asynchronous inside
		// xUtils.
		new Thread(new Runnable() {
			public void run() {
				// 子线程短暂睡眠，达到加载页面的效果
				SystemClock.sleep(100);
				// A Handler on the main looper is required because this thread has no looper and
				// the callbacks touch views.
				Handler mainHandler = new Handler(ctx.getMainLooper());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						getDataFormService();
					}
				}); // 交给UI线程去执行
			}
		}).start();
	}


	@Override
	public void onClick(View v) {
		// btn_send hides the keyboard before sending, so it is gone by the time
		// putPingLunFromService dismisses the popup.
		switch (v.getId()) {
			case R.id.btn_send:
				// 软键盘出现与关闭
				InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etcontext, InputMethodManager.SHOW_FORCED);// 显示软键盘
				imm.hideSoftInputFromWindow(etcontext.getWindowToken(), 0);// 隐藏软键盘
				// 发送评论
				putPingLunFromService();
				break;
			case R.id.parent:
				pop.dismiss();
				break;
			case R.id.tv_join: {
				// 跳转页面 ，跳转至该项目
				Intent intent = new Intent(getActivity(), Web_Activity.class);
				intent.putExtra(HUODONG, HUODONG);
				intent.putExtra("ID", 7);
				intent.putExtra("tite", "21天读书活动比赛");
				intent.putExtra("url", "http://app.kidsbook.example:8080/xmanager/moblie/book/activity/introshow.do?id=7&img=1494643457151_u3fdesc.jpg&personid=8338&activitytype=2");
				startActivity(intent);
			}
			break;
			case R.id.tv_list:
				startActivity(new Intent(getActivity(), RankListActivity.class));
				break;

			default:
				break;
		}
	}

	/**
	 * 发送评论接口
	 */
	private void putPingLunFromService() {
		// Trimmed text is checked, so input made only of spaces gets the toast and nothing is
		// sent.
		String text = etcontext.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			CommentListData item = new CommentListData();
			// 将评论显示

			String callName = PrefUtils.getString(ctx, "xsXming", null);
			// The comment is appended to the post's own list and shown before the request is sent,
			// and it stays in the list whatever the server answers.
			item.setContents(text);
			item.setName(callName);
			mypl.add(item);
			adapter.notifyDataSetChanged();
			pop.dismiss();
			// Cleared after dismissing so the next post opens with an empty field.
			etcontext.setText("");
			String url = "http://app.kidsbook.example:8080/ParentService/StudentBookHouseCtrl?Token=" + token + "&code=5012";
			RequestParams params = new RequestParams();
			params = new RequestParams("UTF-8");

			// Sends a form-encoded UTF-8 body holding the target post id and the comment text.
			params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			params.addBodyParameter("id", "" + idid);
			params.addBodyParameter("contents", text);
			// A separate client with cache expiry 0, so this POST never shares the 1000 ms cache
			// of the page loads.
			HttpUtils utils = new HttpUtils();
			utils.configCurrentHttpCacheExpiry(0);
			// The send button is blocked until either callback runs; the response body is not
			// inspected.
			btnpl.setClickable(false);
			utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					btnpl.setClickable(true);

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					btnpl.setClickable(true);
				}

			});

		} else {
			ToastUtil3.showToast(getActivity(), "请输入内容");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		parameter = 1;
		loading();
	}

	/**
	 * 加载底部正在刷新页面页面
	 */
	private int mFooterViewHeight;

	/**
	 * measure(0, 0) uses an UNSPECIFIED spec, giving the footer's natural height; a top padding of
	 * minus that height hides it. Example: a 60 px footer gets top padding -60.
	 */
	private void initFooterView() {
		mFooterView = View.inflate(ctx, R.layout.refresh_listview_footer, null);
		mFooterView.measure(0, 0); // 系统会帮我们测量出尺寸
		mFooterViewHeight = mFooterView.getMeasuredHeight();

		// 隐藏页脚
		mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
	}

	private View mFooterView;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when scrolling stops or flings, not on every scroll callback.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			// getCount includes header and footer. Example: 10 rows give a count of 12, and the
			// footer at position 11 being visible triggers the next page.
			if (lv.getLastVisiblePosition() == lv.getCount() - 1) {
				// isLoadingMore stops repeated triggers until onRefreshComplete clears it.
				if (!isLoadingMore) {
					// 显示正在刷新..页脚
					mFooterView.setPadding(0, 0, 0, 0);
					// 让最后一条展示出来
					lv.setSelection(lv.getCount() - 1);
					// 去加载更多数据
					isLoadingMore = true;
					// Incremented before the request, so the response sees parameter above 1 and
					// appends rather than clearing.
					parameter++;
					// 去加载下一页数据
					getDataFormService();
				}
			}
		}
	}

	private boolean isLoadingMore;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Called from both request callbacks; hides the footer again and clears isLoadingMore so the
	 * next bottom reach can load another page.
	 */
	public void onRefreshComplete() {
		// 加载更多需要将底部的页脚隐藏
		if (isLoadingMore) {
			mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
			isLoadingMore = false;
		}
	}

	@Override
	public void onPause() {
		// Resetting initCount makes the next successful load rebind the banner and reattach the
		// list.
		initCount = 0;
		if (mHandler != null) {
			// Removes pending rotation ticks and drops the handler so init can create a fresh one.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onPause();
	}


	private AlertDialog dialog;
	private Handler mHandler;
	InteractionListData items;

	/**
	 * Reads the fragment's datas directly; every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private class Book_Fragment_Adapter extends BaseAdapter {
		private ImagerLoaderUtil instance = ImagerLoaderUtil.getInstance(ctx);

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public InteractionListData getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Reuses row views through ViewHolder stored in the tag; every field below is set on
			// each call so a recycled row shows no stale data.
			final InteractionListData item = getItem(position);
			final ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(ctx, R.layout.list_item_book_fragment, null);
				holder.iv_head = (ImageButton) view.findViewById(R.id.iv_head);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_reading = (TextView) view.findViewById(R.id.tv_reading);
				holder.tv_contents = (TextView) view.findViewById(R.id.tv_contents);
				holder.tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
				holder.ll_pinglun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
				holder.iv_share = (ImageView) view.findViewById(R.id.iv_share);
				holder.tv_hot = (TextView) view.findViewById(R.id.tv_hot);
				holder.layout = (NineGridTestLayout) view.findViewById(R.id.layout_nine_grid);
				holder.layout.setIsShowAll(false); // 设置图片点击是否查看大图
				holder.layout.setSpacing(5);
				holder.iv_del = (ImageView) view.findViewById(R.id.iv_del);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final String role = item.getRole();
			String activitytitle = item.getActivitytitle();
			// The activity-title badge appears only when the post has a title.
			if (TextUtils.isEmpty(activitytitle)) {
				holder.tv_hot.setVisibility(View.GONE);
			} else {

				holder.tv_hot.setVisibility(View.VISIBLE);
				holder.tv_hot.setText(activitytitle);
			}
			// 评论的点击事件
			holder.tv_pinglun.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					idid = item.getId();
					mypl = item.getCommentList();
					pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					etcontext.requestFocus();
					InputMethodManager imm = (InputMethodManager) etcontext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});

			// 分享点击事件
			holder.iv_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The items field must be set before showShare because showShare and
					// ShareContentCustomizeDemo both read it.
					items = getItem(position);
					showShare();

				}
			});
			// Rows with role "99999" hide the comment button and load the head image from
			// FENXIANG_IMAG_URL; others use getStudentHead.
			if (!role.equals("99999")) {
				holder.tv_pinglun.setVisibility(View.VISIBLE);
				instance.displayMyImage(GlobalContants.getStudentHead(ctx) + item.getXs_pic(), holder.iv_head, R.drawable.headimage);
			} else {
				holder.tv_pinglun.setVisibility(View.GONE);
				instance.displayMyImage(GlobalContants.FENXIANG_IMAG_URL + item.getXs_pic(), holder.iv_head, R.drawable.headimage);
			}
			if (item.getCandelete()) {

				holder.iv_del.setVisibility(View.VISIBLE);
			} else {
				holder.iv_del.setVisibility(View.GONE);
			}
			holder.iv_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// The tapped delete view is disabled, then enabled again in either request
					// callback.
					v.setClickable(false);
					new AlertDialog.Builder(ctx).setTitle("提醒").setMessage("确定要删除吗").setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						// The post is removed locally only when the JSON field "success" is 1; any
						// other value or an unparsable body shows the failure toast.
						String url = "http://app.kidsbook.example:8080/ParentService/StudentBookHouseCtrl?Token=" + token + "&code=5024" + "&id=" + item.getId();
						utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								v.setClickable(true);
								String result = responseInfo.result;
								try {
									JSONObject json = new JSONObject(result);
									int success = json.getInt("success");
									if (success == 1) {
										ToastUtil3.showToast(ctx, "删除成功");
										datas.remove(item);
										adapter.notifyDataSetChanged();
									} else {
										ToastUtil3.showToast(ctx, "删除失败请稍候再试");
									}
								} catch (JSONException e) {
									ToastUtil3.showToast(ctx, "删除失败请稍候再试");
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								v.setClickable(true);
								ToastUtil3.showToast(ctx, "删除失败请稍候再试");
							}
						});
					}
				}).setNegativeButton("否", null).show();
				}
			});

			holder.tv_name.setText(item.getXs_xming());
			holder.tv_time.setText(DateDetai.formatDisplayTime(item.getInserttime(), "yyyy-MM-dd"));
			if (!TextUtils.isEmpty(item.getBookname())) {
				holder.tv_reading.setVisibility(View.VISIBLE);
				StringBuffer sb = new StringBuffer();
				sb.append("我正在阅读");

				// Example: bookname "A,B" becomes 我正在阅读《A》《B》.
				String[] split = item.getBookname().split(",");
				for (int i = 0; i < split.length; i++) {
					sb.append("《");
					sb.append(split[i]);
					sb.append("》");
				}
				holder.tv_reading.setText(sb.toString());
			} else {
				holder.tv_reading.setVisibility(View.GONE);
			}
			String contents = item.getContents();
			if (TextUtils.isEmpty(contents)) {
				holder.tv_contents.setVisibility(View.GONE);
			} else {
				holder.tv_contents.setVisibility(View.VISIBLE);
				// FaceConversionUtil turns the post text into a SpannableString before it is
				// shown.
				SpannableString expressionString1 = FaceConversionUtil.getInstace().getExpressionString(BaseApplication.applicationContext, contents);
				holder.tv_contents.setText(expressionString1);
			}
			ArrayList<String> Contents = new ArrayList<>();
			ArrayList<String> fenContents = new ArrayList<>();

			// Pictures are comma-separated names turned into two URL lists: thumbnails for the
			// grid and full-size images for setUrlDa. Example for other roles: "a.jpg" gives
			// getPhoto + "sbook/interact/thumbnail/a.jpg" and getPhoto + "sbook/interact/a.jpg".
			if (!TextUtils.isEmpty(item.getPics())) {
				holder.layout.setVisibility(View.VISIBLE);
				split2s = item.getPics().split(",");
				for (int i = 0; i < split2s.length; i++) {
					if (!role.equals("99999")) {
						Contents.add(GlobalContants.getPhoto(ctx) + "sbook/interact/thumbnail/" + split2s[i]);
						fenContents.add(GlobalContants.getPhoto(ctx) + "sbook/interact/" + split2s[i]);
					} else {
						Contents.add(GlobalContants.FENXIANG_IMAG_URL + "thumbnail/" + split2s[i]);
						fenContents.add(GlobalContants.FENXIANG_IMAG_URL + split2s[i]);
					}

				}
				holder.layout.setUrlList(Contents);
				holder.layout.setUrlDa(fenContents);
			} else {
				holder.layout.setVisibility(View.GONE);
			}

			ArrayList<CommentListData> mypl = item.getCommentList();
			// Cleared first so a recycled row doesn't keep the previous post's comments.
			holder.ll_pinglun.removeAllViews();
			if (mypl != null && mypl.size() != 0) {
				holder.ll_pinglun.setVisibility(View.VISIBLE);
				for (int i = 0; i < mypl.size(); i++) {
					TextMyViewPL textMyViewPL = new TextMyViewPL(ctx);
					textMyViewPL.setTextViewName(mypl.get(i).getName() + ":");
					FaceConversionUtil.getInstace().getExpressionString(BaseApplication.getApplication(), mypl.get(i).getContents());
					textMyViewPL.setTextViewContext(mypl.get(i).getContents());
					holder.ll_pinglun.addView(textMyViewPL);
				}

			} else {
				holder.ll_pinglun.setVisibility(View.GONE);
			}

			return view;
		}

		class ViewHolder {
			ImageButton iv_head;
			TextView tv_name;
			TextView tv_time;
			TextView tv_reading;
			TextView tv_contents;
			TextView tv_pinglun;
			LinearLayout ll_pinglun;
			ImageView iv_share;
			TextView tv_hot;
			NineGridTestLayout layout;
			ImageView iv_del;
			TextView tv_del;

		}

		/**
		 * Builds the share sheet from the items field: the title holds the school name only when
		 * the post has an activity title, the text falls back to a default line, and the image is
		 * the first picture's thumbnail or a default image.
		 */
		private void showShare() {
			ShareSDK.initSDK(ctx);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			String schoolName = PrefUtils.getString(ctx, "SCHOOL", "00000");
			if (!TextUtils.isEmpty(items.getActivitytitle())) {
				oks.setTitle(schoolName + "读书活动分享");

			} else {
				oks.setTitle("");
			}
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://app.kidsbook.example:8080/xmanager/sharing/book/index.do?id=" + items.getId());
			// text是分享文本
			if (TextUtils.isEmpty(items.getContents())) {
				oks.setText("刚在小书童看到的，分享之");
			} else {
				oks.setText(items.getContents()+ "");
			}
			// imageUrl是图片的网络路径
			if (!TextUtils.isEmpty(items.getPics())) {
				// Only the first picture is shared, and its path is always built with getPhoto,
				// whatever the role.
				oks.setImageUrl(GlobalContants.getPhoto(ctx) + "sbook/interact/thumbnail/" + items.getPics().split(",")[0]);
			} else {
				oks.setImageUrl("http://app.kidsbook.example:8080/ImageService/upload/thumbnail/androidsharedefault.png");
			}
			// url是分享内容的链接
			oks.setUrl("http://app.kidsbook.example:8080//xmanager/sharing/book/index.do?id=" + items.getId());
			// comment是我对这条分享的评论
			oks.setComment("我是测试评论文本");
			// site是分享此内容的网站名称
			oks.setSite("小书童");
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://www.parenting.example");

			// 启动分享GUI
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
			oks.show(ctx);
		}

		/**
		 * Per-platform overrides: SinaWeibo gets the text with the post link appended,
		 * WechatMoments gets the contents as title, and other platforms keep the values set in
		 * showShare.
		 */
		public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (SinaWeibo.NAME.equals(platform.getName())) {
					if (TextUtils.isEmpty(items.getContents())) {
						paramsToShare.setText("刚在小书童看到的，分享之" + "http://app.kidsbook.example:8080/xmanager/sharing/book/index.do?id="
								+ items.getId());
					} else {
						// 内容过长时只取前40个字
						paramsToShare.setText((items.getContents().length() > 40 ? items.getContents().substring(0, 40) : items.getContents())
								+ "http://app.kidsbook.example:8080/xmanager/sharing/book/index.do?id=" + items.getId());
					}
				} else if (WechatMoments.NAME.equals(platform.getName())) {

					if (TextUtils.isEmpty(items.getContents())) {
						paramsToShare.setTitle("刚在小书童看到的，分享之");
					} else {
						paramsToShare.setTitle("" + items.getContents());
					}
				}
			}
		}

	}

}
