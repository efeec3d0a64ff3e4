/*
 * Shows one picture book's details, loaded from the server by the "bookid" intent extra, with two
 * tabs that switch between a description fragment and a tips fragment. onCreate calls init to find
 * the views and build the comment popup, then initData, which starts the load. Only a successful
 * load wires the collect, praise, comment and tab buttons and attaches both fragments. The shared
 * fields fromJson, bookInfo, index and currentTabIndex tie the network callbacks to onClick.
 * Playback is gated on a "vip" flag kept in ShareUtil, which is refreshed on resume and after the
 * recharge screen returns.
 */
package com.solderio.youeryuan.huiben.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookContentData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.database.DbUtil;
import com.solderio.youeryuan.huiben.fragment.Fragment_bookContent;
import com.solderio.youeryuan.huiben.fragment.Fragment_bookTips;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class Activity_BookContent extends AppCompatActivity implements
		View.OnClickListener {

	private ImageButton ibtn_bookcontent;
	/**
	 * Read once in init from PrefUtils, falling back to "00000", and appended as a query parameter
	 * or header to every request below.
	 */
	private String Token;
	/**
	 * Assigned only in getDataFromService's success callback; the collect and praise methods read
	 * and flip its isCollection and isPraise flags to choose the next action.
	 */
	private BookContentData fromJson;
	private String bookid;
	/**
	 * Null until a load succeeds with book info; jump, the play handlers and the count updates
	 * read it.
	 */
	public BookContentData.BookInfo bookInfo;
	private ArrayList<BookContentData.CommentList> commentList;

	/**中间Fragment的组件和方法 */
	private Button[] mTabs;
	private Fragment_bookContent book_content;
	private Fragment_bookTips book_tips;
	/**
	 * Built only after a successful load, in the same order as mTabs (0 description, 1 tips), so a
	 * tab index selects both the button and the fragment.
	 */
	private Fragment[] fragments;
	private int index = 0;// 用来标记当前显示的是哪个fragment
	/**
	 * The tab actually on screen; the tail of onClick compares it with index to decide whether
	 * fragments must be swapped.
	 */
	private int currentTabIndex;
	private LinearLayout l1;
	private ImageView iv_huiben;
	private TextView tv_hb_tite;
	private TextView tv_age;
	private TextView tv_zhuti;
	private TextView tv_zuozhe;
	private TextView tv_guobie;
	private TextView tv_liulan;
	private TextView tv_shoucang;
	private TextView tv_zan;
	private TextView tv_jiage;
	private PopupWindow pop;
	private RelativeLayout parent;
	private EditText etcontext;
	private Button btnpl;
	private String URL;
	private TextView tv_pinglun;
	private ImageLoader loader;
	private TextView tv_play;
	private ImageButton ibtn_play;
	private ImageButton btn_face;
	private DbUtil dbUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, and init must run before initData
		// because initData wires listeners on views that init looks up.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_book_content);
		loader = ImageLoader.getInstance();
		init();
		initData();

	}

	/**
	 * 初始化组件
	 */
	private void init() {

		Token = PrefUtils.getString(Activity_BookContent.this, "TOKEN", "00000");
		// May be null or empty; initData then skips the request and the screen stays without book
		// info.
		bookid = getIntent().getStringExtra("bookid");
		ibtn_bookcontent = (ImageButton) findViewById(R.id.ibtn_bookcontent);

		//标签按钮
		mTabs = new Button[2];
		mTabs[0] = (Button) findViewById(R.id.btn_conversation);
		mTabs[1] = (Button) findViewById(R.id.btn_address_list);
		// Starts with the first tab selected, matching the default of 0 for index and
		// currentTabIndex.
		mTabs[0].setSelected(true);
		ibtn_play = (ImageButton) findViewById(R.id.ibtn_play);

		//标签页中的fragment
		book_content = new Fragment_bookContent();
		book_tips = new Fragment_bookTips();


		//书籍的信息
		l1 = (LinearLayout) findViewById(R.id.ll_content);
		iv_huiben = (ImageView) findViewById(R.id.iv_huiben);
		tv_hb_tite = (TextView) findViewById(R.id.tv_hb_tite);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_zhuti = (TextView) findViewById(R.id.tv_zhuti);
		tv_zuozhe = (TextView) findViewById(R.id.tv_zuozhe);
		tv_guobie = (TextView) findViewById(R.id.tv_guobie);
		tv_liulan = (TextView) findViewById(R.id.tv_liulan);
		tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
		tv_play = (TextView) findViewById(R.id.tv_play);
		tv_zan = (TextView) findViewById(R.id.tv_zan);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);

		//编辑框的PopupWindow
		pop = new PopupWindow(Activity_BookContent.this);
		View view = getLayoutInflater().inflate(R.layout.edittext_pop, null);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable lets the EditText take keyboard input, and a background drawable is set so
		// touches outside the popup can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setContentView(view);
		parent = (RelativeLayout) view.findViewById(R.id.parent);
		btn_face = (ImageButton) view.findViewById(R.id.btn_face);
		etcontext = (EditText) view.findViewById(R.id.et_sendmessage);
		btnpl = (Button) view.findViewById(R.id.btn_send);
		// The send button and the popup's root view both route to onClick; tapping the root
		// dismisses the popup.
		btnpl.setOnClickListener(this);
		parent.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		btn_face.setVisibility(View.GONE);
		ibtn_bookcontent.setOnClickListener(this);
		tv_play.setOnClickListener(this);
		ibtn_play.setOnClickListener(this);
		// With no book id, no request is made, so the toggle and tab listeners are never
		// registered.
		if (!TextUtils.isEmpty(bookid)) {
			getDataFromService();
		}

	}

	/**
	 * 从服务器获取数据
	 */

	private void getDataFromService() {
		URL = "http://app.kindergarten.example:8080/ParentService/StudentBookHouseCtrl?Token=" + Token
				+ "&code=5004&bookId=" + bookid;

		HttpUtils httpUtils = new HttpUtils();

		// Sets this HttpUtils' cache expiry to 1000, which keeps a cached copy of this GET
		// response only briefly.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, URL,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String content = result.result;
						System.out.println(content);
						Gson gson = new Gson();
						fromJson = gson.fromJson(content, BookContentData.class);
						// Continues only when UiUtils.flagThrough accepts the response's flag;
						// otherwise nothing on screen changes.
						if (UiUtils.flagThrough(fromJson.flag,
								Activity_BookContent.this)) {
							bookInfo = fromJson.getBookInfo();
							if (bookInfo != null) {
								// The details block becomes visible only once book info exists, so
								// a failed or empty load leaves it in its layout state.
								l1.setVisibility(View.VISIBLE);
								loader.displayImage(GlobalContants.BOOK_URL
												+ bookInfo.booklogourl,
										iv_huiben);
								tv_hb_tite.setText(bookInfo.getBookname());
								tv_age.setText(bookInfo.agegroup);
								tv_zhuti.setText(bookInfo.bookcategory);
								tv_zuozhe.setText(bookInfo.author);
								tv_guobie.setText(bookInfo.difcountry);
								tv_liulan.setText(bookInfo.surf_count + "次浏览");
								tv_shoucang.setText(bookInfo.collect_count
										+ "人收藏");
								tv_zan.setText(bookInfo.praise_count + "人赞过");
								tv_jiage.setText("价格￥" + bookInfo.bookprice);
								tv_jiage.setVisibility(View.VISIBLE);
								// Hides the play button when there is no play URL; tv_play stays
								// visible and its click shows a toast instead.
								if (TextUtils.isEmpty(bookInfo.playurl)) {
									ibtn_play.setVisibility(View.GONE);
								}
								// The praise and collect icons start in the state the server
								// reports for this user; the toggle methods later swap the same
								// pairs of drawables.
								if (fromJson.isPraise) {
									Drawable drawable = getResources()
											.getDrawable(R.drawable.book_xin2);
									// 必须设置图片大小，否则不显示
									drawable.setBounds(
											0,
											0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());

									tv_zan.setCompoundDrawables(drawable, null,
											null, null);

								} else {
									Drawable drawable = getResources()
											.getDrawable(R.drawable.book_xin1);
									// 必须设置图片大小，否则不显示
									drawable.setBounds(
											0,
											0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());

									tv_zan.setCompoundDrawables(drawable, null,
											null, null);
								}
								if (fromJson.isCollection) {
									Drawable drawable = getResources()
											.getDrawable(
													R.drawable.book_shoucang2);
									// 必须设置图片大小，否则不显示
									drawable.setBounds(
											0,
											0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());

									tv_shoucang.setCompoundDrawables(drawable,
											null, null, null);

								} else {
									Drawable drawable = getResources()
											.getDrawable(
													R.drawable.book_shoucang1);
									// 必须设置图片大小，否则不显示
									drawable.setBounds(
											0,
											0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());

									tv_shoucang.setCompoundDrawables(drawable,
											null, null, null);
								}

								// Listeners are registered only here, so the toggle methods run
								// only after fromJson and bookInfo are set.
								tv_shoucang.setOnClickListener(Activity_BookContent.this);
								tv_zan.setOnClickListener(Activity_BookContent.this);
								tv_pinglun.setOnClickListener(Activity_BookContent.this);
								fragments = new Fragment[] { book_content,
										book_tips };

								// The description fragment gets the text and image URL; the tips
								// fragment gets only the book id and loads its own data.
								Bundle bundle = new Bundle();
								bundle.putString("bookdesc", bookInfo.bookdesc);
								bundle.putString("bookdescimgurl",
										bookInfo.bookdescimgurl);

								Bundle bundle1 = new Bundle();
								bundle1.putSerializable("bookid", bookid);
								book_tips.setArguments(bundle1);

								book_content.setArguments(bundle);

								// Both fragments are added at once with tips hidden, so later
								// switches only hide and show. commitAllowingStateLoss lets the
								// commit go through even when the response arrives after the
								// activity state has been saved, where a plain commit would throw.
								getSupportFragmentManager()
										.beginTransaction()
										.add(R.id.fl_context, book_content)
										.add(R.id.fl_context, book_tips)
										.hide(book_tips).show(book_content)
										.commitAllowingStateLoss();

								// Tab listeners come last, after fragments exists, because the
								// switching tail of onClick indexes that array.
								mTabs[0].setOnClickListener(Activity_BookContent.this);
								mTabs[1].setOnClickListener(Activity_BookContent.this);

							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil3.showToast(Activity_BookContent.this, R.string.net_error);
					}
				});

	}

	/**
	 * 收藏和取消收藏网络请求方法
     */
	private void putShouCangFromService() {
		String s1 = "";
		// The action is the opposite of the current state: storeOff when already collected,
		// storeUp otherwise, sent with code 5006.
		if (fromJson.isCollection) {
			s1 = "storeOff";
		} else {
			s1 = "storeUp";
		}
		String url = "http://app.kindergarten.example:8080/ParentService/StudentBookHouseCtrl?Token=" + Token
				+ "&code=5006&bookId=" + bookid + "&dOrNot=" + s1;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> info) {
						String content = info.result;
						// Only a body of exactly "true" counts as success; any other body leaves
						// the flag and count unchanged but still re-enables the view and rewrites
						// the text.
						if (content.equals("true")) {
							if (fromJson.getisCollection()) {
								fromJson.setCollection(false);
								Drawable drawable = getResources()
										.getDrawable(R.drawable.book_shoucang1);
								// 必须设置图片大小，否则不显示
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());

								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());

								tv_shoucang.setCompoundDrawables(drawable,
										null, null, null);
								// The count is adjusted locally instead of reloading, e.g. 12
								// collectors become 11 after uncollecting or 13 after collecting.
								bookInfo.setCollect_count(bookInfo
										.getCollect_count() - 1);

							} else {
								fromJson.setCollection(true);
								Drawable drawable = getResources()
										.getDrawable(R.drawable.book_shoucang2);
								// 必须设置图片大小，否则不显示
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());

								tv_shoucang.setCompoundDrawables(drawable,
										null, null, null);
								bookInfo.setCollect_count(bookInfo
										.getCollect_count() + 1);

							}
						}

						// onClick disabled the view before the request to block duplicate taps, so
						// both callbacks must turn it back on.
						tv_shoucang.setClickable(true);
						tv_shoucang.setText(bookInfo.getCollect_count()
								+ "人收藏");
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						tv_shoucang.setClickable(true);

					}
				});

	}

	/**
	 * 赞  和 不赞 网络请求
     */
	private void putZanFromSevice() {
		String s = "";
		// Sends minus when the book is already praised and plus otherwise, under code 5005 with
		// the fOrNot parameter.
		if (fromJson.getisPraise()) {
			s = "minus";
		} else {
			s = "plus";
		}
		String url = "http://app.kindergarten.example:8080/ParentService/StudentBookHouseCtrl?Token=" + Token
				+ "&code=5005&bookId=" + bookid + "&fOrNot=" + s;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> info) {

						String content = info.result;
						// Same rule as collecting: only a "true" body flips the praise flag, swaps
						// the icon and moves the count by one.
						if (content.equals("true")) {
							if (fromJson.getisPraise()) {
								fromJson.setPraise(false);
								// 获取到要显示的图片
								Drawable drawable = getResources().getDrawable(
										R.drawable.book_xin1);
								// 必须设置图片大小，否则不显示
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());

								tv_zan.setCompoundDrawables(drawable, null,
										null, null);
								bookInfo.setPraise_count(bookInfo
										.getPraise_count() - 1);

							} else {
								fromJson.setPraise(true);
								Drawable drawable = getResources().getDrawable(
										R.drawable.book_xin2);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());

								tv_zan.setCompoundDrawables(drawable, null,
										null, null);
								bookInfo.setPraise_count(bookInfo
										.getPraise_count() + 1);

							}
						}
						// Runs on every success response, so the text always shows the current
						// local count.
						tv_zan.setText(bookInfo.getPraise_count() + "人赞过");
						tv_zan.setClickable(true);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						tv_zan.setClickable(true);

					}
				});

	}

	/**
	 *
	 * 从网络上传评论
     */
	private void putPingLunFromService() {

		// Trimmed first, so a comment of only spaces counts as empty and is rejected with a toast.
		String pinglun = etcontext.getText().toString().trim();
		if (TextUtils.isEmpty(pinglun)) {
			ToastUtil3.showToast(Activity_BookContent.this, "请输入内容");
			// The send button was disabled in onClick before this call, so the empty case must
			// re-enable it.
			btnpl.setClickable(true);
		} else {
			btnpl.setClickable(false);
			String url = "http://app.kindergarten.example:8080/ParentService/StudentBookHouseCtrl?Token=" + Token
					+ "&code=5007&bookId=" + bookid;
			HttpUtils httpUtils = new HttpUtils();

			RequestParams params = new RequestParams();
			// The comment goes in the POST body under "contents", with code 5007 in the URL.
			params.addBodyParameter("contents", pinglun);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> info) {

							// The callback does not inspect the body; any successful HTTP response
							// reloads the tips fragment and switches the view to that tab so the
							// new comment can be seen.
							if (book_tips != null) {
								book_tips.getDataFromService();
								swichFragment();
							}
							pop.dismiss();
							btnpl.setClickable(true);
							etcontext.setText("");

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure the popup closes and the text is cleared without any
							// message.
							pop.dismiss();
							btnpl.setClickable(true);
							etcontext.setText("");

						}
					});

		}

	}

	/**
	 * 上传评论以后，自动切换到评论
     */
	private void swichFragment() {
			// Acts only while the description tab is showing. It sets both index and
			// currentTabIndex to 1, so the next onClick finds them equal and does not swap the
			// fragments again.
			if (index == 0) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();// 开启一个事务
				transaction.hide(fragments[0]);
				if (!fragments[1].isAdded()) {
					transaction.add(R.id.fl_context, fragments[1]);
				}
				transaction.show(fragments[1]).commit();
				mTabs[0].setSelected(false);
				// 把当前tab设为选中状态
				mTabs[1].setSelected(true);
				currentTabIndex = 1;
				index = 1;
			}

	}

	@Override
	public void onClick(View v) {
		// Each case updates state or starts an action, then the common tail brings the shown
		// fragment and the selected tab in line with index. Non-tab clicks leave index unchanged,
		// so the tail only reapplies the selection; e.g. tapping the second tab while
		// currentTabIndex is 0 sets index to 1, hides fragments[0], shows fragments[1] and moves
		// the selection.
		switch (v.getId()) {

			case R.id.ibtn_bookcontent:
				finish();
				break;

			case R.id.btn_conversation:
				// 点击第一个tab页
				index = 0;
				break;
			case R.id.btn_address_list:
				// 点击第二个tab页
				index = 1;
				break;
			case R.id.tv_shoucang:

				tv_shoucang.setClickable(false);
				putShouCangFromService();

				break;
			case R.id.tv_zan:

				tv_zan.setClickable(false);
				putZanFromSevice();

				break;

			case R.id.tv_pinglun:

				// Shows the comment popup at the bottom and toggles the soft keyboard so the user
				// can type straight into the focused EditText.
				pop.showAtLocation(tv_pinglun, Gravity.BOTTOM, 0, 0);
				etcontext.requestFocus();
				InputMethodManager imm = (InputMethodManager) etcontext
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;


			case R.id.btn_send:

				btnpl.setClickable(false);
				putPingLunFromService();

				break;

			case R.id.parent:

				pop.dismiss();
				break;

			case R.id.tv_play:
				if (bookInfo == null || TextUtils.isEmpty(bookInfo.playurl)) {
					ToastUtil3.showToast(Activity_BookContent.this, "没有播放内容");

				} else {
					jump();
				}
				break;


			case R.id.ibtn_play:
				String playurl = null;
				// The catch turns a null bookInfo into a null playurl, which then gets the same
				// "no content" toast as an empty URL.
				try {
					playurl = bookInfo.playurl;
				} catch (Exception e) {
				}

				if (TextUtils.isEmpty(playurl)) {
					ToastUtil3.showToast(Activity_BookContent.this, "没有播放内容");
				} else {

					// Users without the local vip flag go through the server check in query; VIP
					// users jump straight to the player. This case has no break and falls into
					// default, which only breaks.
					if (ShareUtil.getboolean("vip", false) == false) {// 判断是否是vip
						query();
					} else {
						jump();
					}

				}

			default:
				break;
		}
		// Swaps fragments only when the requested tab differs from the visible one, adding the
		// fragment first if it is not yet attached.
		if (currentTabIndex != index) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();// 开启一个事务
			transaction.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				transaction.add(R.id.fl_context, fragments[index]);
			}
			transaction.show(fragments[index]).commit();
		}
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;

	}

	/**
	 * Opens Activity_Play with page 1 and the book's id, play URL, title, description and cover
	 * path as extras; it needs bookInfo to be non-null.
	 */
	private void jump() {
		Intent intent = new Intent(Activity_BookContent.this, Activity_Play.class);

		intent.putExtra("page", 1);
		intent.putExtra("ID", bookid);
		intent.putExtra("playurl", bookInfo.playurl);
		intent.putExtra("tite", bookInfo.getBookname());
		intent.putExtra("content", bookInfo.bookdesc);
		intent.putExtra("img", bookInfo.booklogourl);
		startActivity(intent);
	}

		/**
		 * POSTs to the playclick endpoint with the token as a header and a cache age of 0, so the
		 * answer always comes from the network. A nonzero error_code shows the server's msg;
		 * otherwise data.isPlay decides, e.g. {"error_code":0,"data":{"isPlay":false}} opens the
		 * recharge dialog.
		 */
		private void query() {
			org.xutils.http.RequestParams params =
					new org.xutils.http.RequestParams("http://app.kindergarten.example:8080/ParentService/playclick");
			params.setCacheMaxAge(0);
			params.addHeader("token", Token);
			x.http().post(params, new Callback.CommonCallback<String>() {
							 @Override
							 public void onSuccess(String result) {
								 try {
									 JSONObject jsonObject = new JSONObject(result);
									 int code = jsonObject.optInt("error_code");
									 if (code != 0) {
										 String msg = jsonObject.optString("msg");
										 ToastUtil3.showToast(Activity_BookContent.this, msg);
										 return;
									 }
									 JSONObject jsonObject1 = jsonObject.optJSONObject("data");
									 // optBoolean falls back to false, so a missing isPlay field
									 // is treated as not allowed.
									 boolean isPlay = jsonObject1.optBoolean("isPlay", false);
									 if (isPlay) {
										 jump();
									 }else{
										 // 显示提示框
										 showAlert();
									 }
								 } catch (JSONException e) {
									 e.printStackTrace();
								 }

							 }

							 @Override
							 public void onError(Throwable ex, boolean isOnCallback) {
								 ToastUtil3.showToast(Activity_BookContent.this, R.string.net_error);
							 }

							 @Override
							 public void onCancelled(Callback.CancelledException cex) {

							 }

							 @Override
							 public void onFinished() {

							 }
						 }
			);
		}

	/**
	 * The positive button starts Activity_JiaoFei with request code 1, which onActivityResult
	 * matches to refresh the VIP state; the negative button only closes the dialog.
	 */
	private void showAlert() {
		new AlertDialog.Builder(this).setTitle("充值会员").setMessage("看足量正版纸质绘本，听更多精彩绘本故事")
				.setNegativeButton("取消", null).setPositiveButton("去充值", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Activity_BookContent.this, Activity_JiaoFei.class);
				startActivityForResult(intent, 1);
			}
		}).create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check allows for dbUtil never having been assigned.
		if (dbUtil != null) {
			dbUtil.closeDb();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
			// The refresh runs only while the local flag is false; once it is stored as true,
			// later resumes skip the request.
			if (!ShareUtil.getboolean("vip", false)) {
				getUserInfo();
			}
	}

	/**
	 * Fetches the user's info and, when flag is 1, stores my.vip under "vip" in ShareUtil, where
	 * onResume and the play button read it. Network errors and other flags leave the stored value
	 * unchanged.
	 */
	private void getUserInfo() {

			String url = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + Token + "&neededdata=userInfo";
			org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
			params.setCacheMaxAge(0);
			x.http().post(params, new Callback.CommonCallback<String>() {

							 @Override
							 public void onSuccess(String result) {

								 try {
									 JSONObject object = new JSONObject(result);
									 int code = object.optInt("flag");
									 if (code == 1) {
										 JSONObject myObject = object.optJSONObject("my");
										 boolean vip = myObject.optBoolean("vip");
										 Log.d("vip-------", vip + "");
										 ShareUtil.putboolean("vip", vip);
									 }


								 } catch (JSONException e) {
									 e.printStackTrace();
								 }


							 }

							 @Override
							 public void onError(Throwable ex, boolean isOnCallback) {

							 }

							 @Override
							 public void onCancelled(Callback.CancelledException cex) {

							 }

							 @Override
							 public void onFinished() {

							 }
						 }
			);
		}


@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful return from the recharge screen started by showAlert refetches the VIP
		// state, so the next play tap can skip the server check.
		if (resultCode == RESULT_OK && requestCode == 1) {
			getUserInfo();
		}

	}

}
