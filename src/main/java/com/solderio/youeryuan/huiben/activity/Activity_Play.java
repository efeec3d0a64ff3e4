/*
 * Plays picture-book audio by sending explicit intents with actions such as service.play,
 * service.next, service.front, service.pause, service.restart and service.stop to MyService2, and
 * keeps the cover, title, description and track list in step with what is playing. Intent extras
 * pick one of three modes. With a non-empty categorycode, a playlist is fetched from the server
 * and shown as a list. Otherwise a single book is played from the intent's playurl, and state
 * chooses the URL prefix and whether sharing is offered. The track list, the current index and
 * several views are public static fields, so other classes can reach them without a reference to
 * this activity. Every service intent goes through startForegroundService on Android 8.0 and above
 * and through startService below that.
 */
package com.solderio.youeryuan.huiben.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookPlayData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.huiben.play.MyService2;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The click callback handles only the next and previous buttons; the checked-change callback
 * handles the play/pause toggle, where checked means paused.
 */
public class Activity_Play extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView btn_next, btn_front;
	private ComponentName componentName;
	/**
	 * Static views stay reachable through the class even after this activity is destroyed, and
	 * each new instance overwrites them in onCreate.
	 */
	public static SeekBar skbProgress;
	private CheckBox btn_start;
	public static TextView tv_currentTime, tv_sumTime;
	private String categorycode;
	private ListView lv_book_play;
	/**
	 * Filled only by getDataFromService, so it stays null in single-book mode; play() and the
	 * adapter read it without a null check.
	 */
	public ArrayList<BookPlayData.DetailList> list;
	private TextView tv_context, tv_tite;
	private MyAdapter adapter;
	private FrameLayout ll_play;
	private ImageButton ibtn, ibtn_play_fen;
	private ImageLoader loader;
	private TextView tv_xc;
	/**
	 * Img, ID, bookname and playURL describe the item currently shown, and showShare builds its
	 * link from them.
	 */
	private String Img;// 绘本的图片

	private String ID;

	private String bookname;
	private String playURL;// 绘本的播放网址
	private String school;
	/**
	 * Null or empty means the book-play URL prefix and a visible share button; any other value
	 * means the speaker path with sharing hidden.
	 */
	private String state = null;

	/**
	 * Built once in onCreate from two preferences; a missing preference is concatenated as the
	 * text null, because the default passed is null.
	 */
	private String urlEnd;// 分享链接末尾的学校参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, and the flag keeps the screen
		// on while audio plays.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_play);
		// *********************图片转动类型**********************/
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		// song_list and position are static, so they are reset here; otherwise they would keep
		// tracks and an index from an earlier instance.
		song_list = new ArrayList<String>();
		position = 0;

		school = PrefUtils.getString(Activity_Play.this, "SCHOOL", "00000");
		ibtn_play_fen = (ImageButton) findViewById(R.id.ibtn_play_fen);// 分享
		ibtn = (ImageButton) findViewById(R.id.ibtn_fanhui);// 返回
		tv_xc = (TextView) findViewById(R.id.tv_xc);
		iv_bookLogo = (ImageView) findViewById(R.id.iv_bookLogo);
		loader = ImageLoader.getInstance();
		lv_book_play = (ListView) findViewById(R.id.lv_book_play);
		// The header is inflated once and later attached either as the list header or inside
		// ll_play, depending on the mode.
		View view = View.inflate(this, R.layout.list_head_bookplay, null);
		tv_tite = (TextView) view.findViewById(R.id.tv_tite);
		tv_context = (TextView) view.findViewById(R.id.tv_content);
		ll_play = (FrameLayout) findViewById(R.id.ll_play);
		Intent intent = getIntent();

		state = intent.getStringExtra("state");
		categorycode = intent.getStringExtra("categorycode");

		ibtn_play_fen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showShare();

			}
		});
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});
		// 按钮
		btn_next = (ImageView) findViewById(R.id.btn_next);
		btn_front = (ImageView) findViewById(R.id.btn_front);
		componentName = new ComponentName(this, MyService2.class);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		btn_start = (CheckBox) findViewById(R.id.btn_start);
		tv_currentTime = (TextView) findViewById(R.id.tv_currentTime);
		tv_sumTime = (TextView) findViewById(R.id.tv_sumTime);
		btn_start.setOnCheckedChangeListener(this);

		urlEnd = "&mainSchoolNo=" + PrefUtils.getString(Activity_Play.this, "xybhao", null) + "&partSchoolNo="
				+ PrefUtils.getString(Activity_Play.this, "xsfybao", null);

		btn_next.setOnClickListener(this);
		btn_front.setOnClickListener(this);
		String content = intent.getStringExtra("content");

		bookname = intent.getStringExtra("tite");
		tv_context.setText(content);
		tv_tite.setText(bookname);
		tv_xc.setText(bookname);

		// Playlist mode: the header scrolls with the list, the previous and next buttons are
		// shown, and the first item is chosen after the request returns.
		if (!TextUtils.isEmpty(categorycode)) {
			// categorycode不为空，获取接口数据
			lv_book_play.addHeaderView(view);
			ibtn_play_fen.setVisibility(View.VISIBLE);// 分享显示
			tv_xc.setText(intent.getStringExtra("playname"));// 显示播放的绘本名字

			btn_front.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.VISIBLE);
			getDataFromService();
		} else {
			ll_play.addView(view);
			// Single-book mode with no state: the play URL is prefixed with BOOK_PLAY_URL.
			if (TextUtils.isEmpty(state)) {
				tv_tite.setText("简介：");
				playURL = intent.getStringExtra("playurl");
				Img = intent.getStringExtra("img");
				ID = intent.getStringExtra("ID");
				loader.displayImage(GlobalContants.BOOK_URL + Img, iv_bookLogo);
				if (operatingAnim != null) {
					iv_bookLogo.startAnimation(operatingAnim);
				}
				// Playback starts through the handler 500 ms later; onDestroy removes the message
				// if the activity closes first.
				Message obtain = Message.obtain();
				obtain.obj = GlobalContants.BOOK_PLAY_URL + playURL;
				handler.sendMessageDelayed(obtain, 500);
				ibtn_play_fen.setVisibility(View.VISIBLE);// 分享显示
			} else {
				ibtn_play_fen.setVisibility(View.GONE);// 分享隐藏
				playURL = intent.getStringExtra("playurl");
				Img = intent.getStringExtra("img");
				// 图片的加载
				loader.displayImage(GlobalContants.BOOK_URL + Img, iv_bookLogo);
				Message obtain = Message.obtain();
				// With a state, the URL is built from BOOK plus the speaker/ path instead.
				obtain.obj = GlobalContants.BOOK + "speaker/" + playURL;
				handler.sendMessageDelayed(obtain, 500);
				ID = intent.getStringExtra("ID");
			}

		}
		// 播放动画
		if (operatingAnim != null) {
			iv_bookLogo.startAnimation(operatingAnim);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 根据categorycode获取数据
	 */
	private void getDataFromService() {
		String url = "http://app.example:8080/ParentService/StudentBookHouseCtrl?Token="
				+ PrefUtils.getString(Activity_Play.this, "TOKEN", "00000") + "&code=5015&categorycode=" + categorycode;
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				Gson gson = new Gson();
				if (arg0.statusCode == 200) {
					BookPlayData bookPlayData = gson.fromJson(result, BookPlayData.class);
					if (UiUtils.flagThrough(bookPlayData.flag, Activity_Play.this)) {
						list = bookPlayData.detailList;
						if (list != null && list.size() != 0) {
							tv_context.setText(list.get(0).description);

							bookname = list.get(0).title;
							tv_tite.setText(bookname);
							playURL = list.get(0).playurl;
							Img = list.get(0).thumbnailimg;
							ID = list.get(0).id + "";
							Intent intent = new Intent("service.play");
							intent.setComponent(componentName);
							intent.putExtra("song", GlobalContants.BOOK_PLAY_URL + playURL);

							loader.displayImage(GlobalContants.BOOK_URL + Img, iv_bookLogo);
							System.out.println("img" + GlobalContants.BOOK_PLAY_URL + Img);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								startForegroundService(intent);
							} else {
								startService(intent);
							}

							// 列表中取集合中的数据放入播放集合中
							for (int i = 0; i < list.size(); i++) {
								song_list.add(list.get(i).playurl);
								if (i == 0) {
									list.get(i).setStat(true);
								} else {
									list.get(i).setStat(false);
								}
							}
							adapter = new MyAdapter();
							lv_book_play.setAdapter(adapter);
						} else {
							ToastUtil3.showToast(Activity_Play.this, "没有可供播放的视频。");
						}
					}
				} else {
					ToastUtil3.showToast(Activity_Play.this, "获取数据失败，请稍候再试");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtil3.showToast(Activity_Play.this, "获取数据失败");

			}
		});

	}

	public static ArrayList<String> song_list;
	Animation operatingAnim;
	public static int position;
	public static ImageView iv_bookLogo;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// In single-book mode song_list is empty, so size() - 1 is -1 and position 0 always
			// hits this toast. With three tracks, position 2 is the last.
			if (position >= song_list.size() - 1) {
				Toast.makeText(this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
			} else {
				position++;
				// play() updates only the screen and the list states; the service.next intent that
				// follows carries no song extra.
				play();
				Intent intent = new Intent("service.next");
				intent.setComponent(componentName);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					startForegroundService(intent);
				} else {
					startService(intent);
				}
				if (operatingAnim != null) {
					iv_bookLogo.startAnimation(operatingAnim);
				}
			}
			break;
		case R.id.btn_front:
			// Index 0 has nothing before it, so the index never goes below zero.
			if (position == 0) {
				Toast.makeText(this, "前面没有了", Toast.LENGTH_SHORT).show();
			} else {
				position--;
				play();
				Intent intent2 = new Intent("service.front");
				intent2.setComponent(componentName);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					startForegroundService(intent2);
				} else {
					startService(intent2);
				}
				if (operatingAnim != null) {
					iv_bookLogo.startAnimation(operatingAnim);
				}
			}
			break;

		}
		// Runs after every click, toasts included. If the toggle was checked (paused), unchecking
		// it fires onCheckedChanged, which sends service.restart and restarts the spin.
		btn_start.setChecked(false);
	}

	/**
	 * 播放
	 */
	private void play() {
		if (!list.get(position).getStat()) {
			// 先把所有条目的状态置为未播放
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setStat(false);
			}
			// 改变对应position条目位置的状态
			list.get(position).setStat(true);
			// 将改动过的集合的数据置成播放的数据
			tv_context.setText(list.get(position).description);
			playURL = list.get(position).playurl;
			Img = list.get(position).thumbnailimg;
			bookname = list.get(position).title;
			tv_tite.setText(bookname);
			ID = list.get(position).id + "";
			loader.displayImage(GlobalContants.BOOK_URL + Img, iv_bookLogo);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		Intent intent = new Intent();
		intent.setComponent(componentName);
		if (paramBoolean) {
			intent.setAction("service.pause");
			// 停止掉了

			// 停止在播放动画
			iv_bookLogo.clearAnimation();
		} else {
			intent.setAction("service.restart");
			// 再次启动

			// 开始在播放动画
			iv_bookLogo.startAnimation(operatingAnim);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending delayed play messages are removed before stop is sent, so a late service.play
		// cannot follow service.stop.
		handler.removeCallbacksAndMessages(null);
		Intent intent = new Intent("service.stop");
		intent.setComponent(componentName);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}

		super.onDestroy();
	}

	/**
	 * Lists the fetched items with a play or pause icon that follows each item's stat flag;
	 * tapping an icon switches playback to that row.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Returns 0 while list is null, before the server reply, so the ListView can be drawn
			// early.
			return list == null || list.size() == 0 ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the icon and the listener are set again on every call rather
			// than only on inflate.
			if (convertView == null) {
				convertView = View.inflate(Activity_Play.this, R.layout.list_item_bookplay, null);
			}
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			ImageView iv_play = (ImageView) convertView.findViewById(R.id.iv_play);

			if (list.get(position).getStat()) {
				iv_play.setImageDrawable(getResources().getDrawable(R.drawable.zanting));
			} else {
				iv_play.setImageDrawable(getResources().getDrawable(R.drawable.book_play));
			}
			iv_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the tapped row as the shared index, so next and previous continue
					// from there. This happens even when that row is already playing.
					Activity_Play.position = position;
					// Same state switch as play(), but this path also sends service.play with the
					// row's URL. Tapping the row that is already playing does nothing further.
					if (!list.get(position).getStat()) {
						// 将集合中的状态都置成均未播放
						for (int i = 0; i < list.size(); i++) {
							list.get(i).setStat(false);
						}
						list.get(position).setStat(true);
						// 将选中条目的数据置成播放的数据
						tv_context.setText(list.get(position).description);
						playURL = list.get(position).playurl;
						Img = list.get(position).thumbnailimg;
						bookname = list.get(position).title;
						tv_tite.setText(bookname);

						ID = list.get(position).id + "";

						Intent intent = new Intent("service.play");
						intent.setComponent(componentName);
						intent.putExtra("song", GlobalContants.BOOK_PLAY_URL + playURL);
						loader.displayImage(GlobalContants.BOOK_URL + Img, iv_bookLogo);
						System.out.println("list:" + GlobalContants.BOOK_URL + Img);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							startForegroundService(intent);
						} else {
							startService(intent);
						}

						adapter.notifyDataSetChanged();
					}
				}
			});
			tv_name.setText(list.get(position).title);
			return convertView;
		}

	}

	// 延时启动播放服务
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String song = (String) msg.obj;
			Intent intent = new Intent("service.play");
			intent.setComponent(componentName);
			intent.putExtra("song", song);// 将要传递的数据
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 安卓8.0及以上需启动前台服务
				startForegroundService(intent);
			} else {
				startService(intent);
			}
		};
	};

	/**
	 * Does nothing until a book name exists, which in playlist mode means until the first reply.
	 * The page extra picks the title: 1 gives school plus "绘本故事", 2 gives school plus "绘本讲堂", and
	 * any other value sets no title. The link carries a from/Ceshi tag chosen by mode: HBJT for a
	 * playlist, YQSJ for a single book with no state, JB otherwise.
	 */
	private void showShare() {
		if (bookname == null) {
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		int intExtra = getIntent().getIntExtra("page", 0);
		switch (intExtra) {
		case 1:
			oks.setTitle(school + "绘本故事");
			break;
		case 2:
			oks.setTitle(school + "绘本讲堂");
			break;

		}
		if (!TextUtils.isEmpty(categorycode)) {
			oks.setTitleUrl(
					GlobalContants.PLAY_SHARP + playURL + "&img=" + Img + "&id=" + ID + "&from=HBJT&Ceshi=HBJT" + urlEnd);
			oks.setUrl(
					GlobalContants.PLAY_SHARP + playURL + "&img=" + Img + "&id=" + ID + "&from=HBJT&Ceshi=HBJT" + urlEnd);
		} else if (TextUtils.isEmpty(state)) {
			oks.setTitleUrl(
					GlobalContants.PLAY_SHARP + playURL + "&img=" + Img + "&id=" + ID + "&from=YQSJ&Ceshi=YQSJ" + urlEnd);
			oks.setUrl(
					GlobalContants.PLAY_SHARP + playURL + "&img=" + Img + "&id=" + ID + "&from=YQSJ&Ceshi=YQSJ" + urlEnd);

		} else {
			oks.setTitleUrl(
					GlobalContants.PLAY_SHARP + playURL + "&img=" + Img + "&id=" + ID + "&from=JB&Ceshi=JB" + urlEnd);
			oks.setUrl(GlobalContants.PLAY_SHARP + playURL + "&img=" + Img + "&id=" + ID + "&from=JB&Ceshi=JB" + urlEnd);
		}

		// A name already containing 《 is used as is; otherwise it is wrapped, so Tom becomes
		// 《Tom》.
		if (bookname.contains("《")) {
			oks.setText(bookname);

		} else {
			oks.setText("《" + bookname + "》");
		}
		oks.setImageUrl(GlobalContants.BOOK_URL + Img);
		oks.setComment("我是测试评论文本");
		oks.setSite("小书屋");
		oks.setSiteUrl("http://www.portal.example");
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Adjusts the shared content per platform just before sending. For SinaWeibo the text is
	 * replaced by the bare share link, and for WechatMoments the title becomes the bracketed book
	 * name. Other platforms keep the values set in showShare.
	 */
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			String title = bookname;
			if (!title.contains("《")) {
				title = "《" + title + "》";
			}
			if (SinaWeibo.NAME.equals(platform.getName())) {
				if (TextUtils.isEmpty(title)) {
					paramsToShare.setText(
							"刚在小书屋看到的，分享之" + GlobalContants.PLAY_SHARP + playURL + "&img=" + Img + "&id=" + ID + urlEnd);
				} else {
					if (title.length() > 40) {
						title.substring(40);
					}
					paramsToShare.setText(GlobalContants.PLAY_SHARP + playURL + "&img=" + Img + "&id=" + ID + urlEnd);
				}
			} else if (WechatMoments.NAME.equals(platform.getName())) {
				paramsToShare.setTitle(title);
			}

		}

	}

}
