/*
 * Shows a web page in a WebView, taking its address and title from the launching intent's extras,
 * and can also offer sharing and an activity sign-up button. onCreate runs init, which finds the
 * views, configures the WebView and registers the "guanke" JavaScript bridge, and then initdata,
 * which picks url and tite, attaches the chrome, download and navigation clients and loads the
 * page. The chrome client swaps the WebView out of its parent for a full-screen video view and
 * back again, and the back key and the lifecycle methods act on that state. The url field is read
 * later by showShare and ShareContentCustomizeDemo, so sharing always uses the address initdata
 * chose.
 */
package com.solderio.youeryuan.myactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.FileUtils;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.UiUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载校园的相关URL
 */
public class Web_Activity extends Activity {
	private WebView wb;
	private TextView tv_tite;
	private String tite;
	/**
	 * Set once in initdata, then reused as the shared link by showShare and by the per-platform
	 * share customizer.
	 */
	private String url;
	private ImageButton ib;
	private ProgressBar bar;
	/**
	 * Only emptied in onDestroy; full-screen video is placed into the WebView's parent, not into
	 * this container.
	 */
	private FrameLayout video;
	private ImageButton ib_share;
	private RelativeLayout rl_web;
	private ImageView iv_wb;// 活动报名用的imageview
	private RelativeLayout rl_parent;// 最外层的父类

	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web);
		// Order matters: initdata uses ib, tv_tite, rl_web, ib_share and wb, which init looks up.
		init();
		initdata();

	}

	/**
	 * 初始化控件
	 */
	private void init() {
		rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
		iv_wb = (ImageView) findViewById(R.id.iv_wb);
		ib_share = (ImageButton) findViewById(R.id.ib_share);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		ib = (ImageButton) findViewById(R.id.ibtn_bbxf);
		wb = (WebView) findViewById(R.id.web);
		tv_tite = (TextView) findViewById(R.id.tv_tite);
		rl_web = (RelativeLayout) findViewById(R.id.rl_web);
		video = (FrameLayout) this.findViewById(R.id.fl_void);
		// Used only to build share text; when nothing is stored, the text becomes "校园简介".
		schoolname = PrefUtils.getString(this, "SCHOOL", "校园");
		
		
		
		// 分享
		ib_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
				
			}
		});

		// 看是不是活动入口
		huodong = getIntent().getStringExtra("HUODONG");
		// Any non-empty HUODONG extra reveals the sign-up image; otherwise it keeps the visibility
		// set in the layout.
		if (!TextUtils.isEmpty(huodong)) {
			// 显示报名的imageView
			iv_wb.setVisibility(View.VISIBLE);
		}
		iv_wb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks repeated taps while a sign-up request is in flight; both the success and
				// failure callbacks turn clicks back on.
				iv_wb.setClickable(false);
				putDataFromService();

			}
		});

		WebSettings settings = wb.getSettings();
		// 支持JavaScript
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		settings.setUseWideViewPort(true);

		settings.setLoadWithOverviewMode(true);
		// 数据库与缓存设置
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		// The database data and the geolocation data share the app cache directory, which also
		// backs the app cache below.
		final String dbPath = FileUtils.getCacheDir(this).getAbsolutePath();
		settings.setDatabasePath(dbPath);
		settings.setGeolocationDatabasePath(dbPath);
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(FileUtils.getCacheDir(this).getAbsolutePath());
		// Page loads skip the HTTP cache and go to the network; the app cache limit below is 1024
		// * 1024 * 10 = 10,485,760 bytes.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheMaxSize(1024 * 1024 * 10);
		settings.setAllowFileAccess(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 支持缩放
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		// The mixed content setting exists only from Lollipop on; older devices keep the default
		// behaviour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		// 注册供网页调用的js接口
		wb.addJavascriptInterface(new JavaScriptInterface(), "guanke");

	}

	/**
	 * 当点击报名的imageView时，上传报名数据
	 */
	private void putDataFromService() {
		HttpUtils utils = new HttpUtils();

		final String token = PrefUtils.getString(this, "TOKEN", "00000");
		final String partGardenNum = "H7001";
		// 活动id传过来
		final int id = getIntent().getIntExtra("ID", 0);

		// All parameters travel in the query string, so the POST carries no body.
		String url = "http://app.school.example:8080/ParentService/bookActivty?Token="
				+ token + "&code=" + partGardenNum + "&aid=" + id;

		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				iv_wb.setClickable(true);
				String str = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(str);
					// 解析判断身份是否过期
					int flag = jsonObject.getInt("flag");
					// returncode is examined only when UiUtils.flagThrough accepts the flag.
					if (UiUtils.flagThrough(flag, Web_Activity.this)) {
						// A returncode of 1 shows the success popup; any other value shows the
						// server's msg text in a toast.
						if (jsonObject.getInt("returncode")==1) {
							showDialog();
						}else {
							ToastUtil3.showToast(Web_Activity.this, jsonObject.getString("msg"));
						}

					}

				} catch (JSONException e) {
					ToastUtil3.showToast(Web_Activity.this, "报名失败");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iv_wb.setClickable(true);
				ToastUtil3.showToast(Web_Activity.this, "网络连接失败，请稍后再试");

			}
		});
	}

	/**
	 * 弹除报名成功的dialog
	 */
	private void showDialog() {
		// 创建布局对象
		View view = getLayoutInflater().inflate(R.layout.web_dialog, null, false);
		// 创建窗体对象
		final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置点击事件
		view.findViewById(R.id.fl_container).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pw.dismiss();
						finish();
					}
				});
		// 设置窗体的位置
		pw.showAtLocation(rl_parent, Gravity.NO_GRAVITY, 0, 17);
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		ib.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Chooses the page: "1" takes url and tite from the extras and hides rl_web,
		// "schoolintroduce" builds the address from preferences, and a missing flay also reads the
		// extras but leaves rl_web shown.
		String name = getIntent().getStringExtra("flay");// 判断是从哪个acitivy传递过来的

		if (!TextUtils.isEmpty(name)) {
			if (name.equals("1")) {
				// 校园新闻
				rl_web.setVisibility(View.GONE);
				url = getIntent().getStringExtra("url");
				tite = getIntent().getStringExtra("tite");
			} else if (name.equals("schoolintroduce")) {
				// 校园简介的url
				// 首先得到幼儿园code,部的幼儿园code
				String xybhao = PrefUtils.getString(this, "xybhao", "00");
				String xsfybao = PrefUtils.getString(this, "xsfybao", "00");

				// Both codes default to "00". For example, with xybhao "12" and xsfybao "3", the
				// address is URL_XIAOYUANJIANJIE followed by "12&partGardenNum=3".
				String schoolintroduce = GlobalContants.URL_XIAOYUANJIANJIE
						+ xybhao + "" + "&partGardenNum=" + xsfybao;

				url = schoolintroduce;

				tite = "校园简介";
				//显示分享按钮
				ib_share.setVisibility(View.VISIBLE);
			}
		} else {
			url = getIntent().getStringExtra("url");
			tite = getIntent().getStringExtra("tite");
		}
		tv_tite.setText(tite);

		// 设置WebChromeClient对象
		xwebchromeclient = new myWebChromeClient();
		// Kept in a field so that inCustomView and hideCustomView can reach its myView.
		wb.setWebChromeClient(xwebchromeclient);

		// 下载链接交给外部应用打开
		wb.setDownloadListener(new MyWebViewDownLoadListener());
		// 设置WebViewClient对象
		wb.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView wb, String url) {
				System.out.println("url:" + url);
				// Returning true stops the WebView from loading any URL that contains "tel:";
				// pages can dial through openDial.
				if (url.contains("tel:")) {
					return true;
				}

				return super.shouldOverrideUrlLoading(wb, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				// Errors on tel: URLs are ignored; any other error hides the whole WebView and
				// shows a toast.
				if (!failingUrl.contains("tel:")) {
					view.setVisibility(View.GONE);
					Toast.makeText(Web_Activity.this, "页面打开时失败，请稍候再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		wb.loadUrl(url);
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Download links go to whichever app handles ACTION_VIEW for that URI; the browsable
			// category, together with the cleared component and selector, limits the choice to
			// apps that accept browsable links.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			Web_Activity.this.startActivity(intent);
		}
	}

	final class JavaScriptInterface {
		/**
		 * 打开APP
		 * 
		 */
		@JavascriptInterface
		public void openApp(final String appString) {
			// Null or empty input is ignored; otherwise the string is parsed as a URI and sent as
			// an intent with no action, data only.
			if (TextUtils.isEmpty(appString)) {
				return;
			}
			Intent intent = new Intent();
			Uri uri = Uri.parse(appString);
			intent.setData(uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			startActivity(intent);
		}

		@JavascriptInterface
		public void openDial(String mobile) {

			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + mobile));
			// ACTION_DIAL opens the dialer with the number filled in but places no call.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);
		}

		@JavascriptInterface
		public String checkExists(String appString) {
			// An empty argument falls back to a fixed package name; the page receives one of the
			// two literal strings shown here, not a boolean.
			String testPkg = TextUtils.isEmpty(appString) ? "com.digibook.Shelf" : appString;
			return isAvilible(Web_Activity.this, testPkg) ? "ture" : "false";
		}

	}

	/**
	 * 判断是否存在包名的APP
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// Scans every package the PackageManager returns and compares names ignoring case,
		// stopping at the first match.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 视屏播放相关类
	 */
	private myWebChromeClient xwebchromeclient;
	private View xCustomView;

	private WebChromeClient.CustomViewCallback xCustomViewCallback;

    //分享标题
    private String schoolname;
    // 活动入口
    private String huodong;


    /**
     * Tracks at most one full-screen view; a non-null myView means the page is in full-screen
     * mode.
     */
    public class myWebChromeClient extends WebChromeClient {
		private View myView = null;
		private CustomViewCallback myCallback = null;

		// 播放网络视频时全屏会被调用的方法
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// If a callback is still held, this request is refused: the WebView is told the
			// previous view is hidden, and the cleared callback lets the next request through.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}
			long tid = Thread.currentThread().getId();

			// Puts the video view in the WebView's place inside the same parent; onHideCustomView
			// reverses the swap.
			ViewGroup parent = (ViewGroup) wb.getParent();
			String pname = parent.getClass().getName();

			parent.removeView(wb);
			parent.addView(view);
			myView = view;
			myCallback = callback;
		}

		// 视频播放退出全屏会被调用的
		public void onHideCustomView() {
			long tid = Thread.currentThread().getId();

			if (myView != null) {

				// The callback is told before the WebView is put back, so the page leaves
				// full-screen.
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(wb);
				myView = null;
			}
		}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it and sets that progress, so 40
            // shows the bar at 40.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            } else {
                if (View.VISIBLE != bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);

            }
            super.onProgressChanged(view, newProgress);


        }
	}

	
	/**
	 * True only while a full-screen video view is attached.
	 */
	public boolean inCustomView() {
		return (xwebchromeclient != null && xwebchromeclient.myView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		// Leaving full-screen always forces portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 横竖屏切换
	}

	@Override
	protected void onResume() {
		super.onResume();
		wb.onResume();
		wb.resumeTimers();
		// 横竖屏切换
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wb.onPause();
		// pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
		// restarts them.
		wb.pauseTimers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		video.removeAllViews();
		// Blanking the page and detaching both clients before destroy keeps page scripts and
		// callbacks from reaching the finished activity.
		wb.loadUrl("about:blank");
		wb.stopLoading();
		wb.setWebChromeClient(null);
		wb.setWebViewClient(null);
		wb.destroy();
		wb = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first leaves full-screen video; otherwise it blanks the page and finishes instead
		// of moving through the WebView history. Other keys return false so the system handles
		// them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			} else {
				wb.loadUrl("about:blank");
				this.finish();
			}
		}
		return false;
	}

	// ---------分享---------------

	private void showShare() {

		// The SDK is initialised on every share, before the panel is built.
		ShareSDK.initSDK(this);
		// 构造分享面板
		OnekeyShare oks = new OnekeyShare();
		// 关闭SSO授权
		oks.disableSSOWhenAuthorize();
		// 设置分享的标题
		oks.setTitle(" ");
		// 标题的链接
		oks.setTitleUrl(url);
		// The body text is the school name plus "简介", and url serves as the title link, the shared
		// link and the site link.
		oks.setText(schoolname+"简介");
		oks.setImageUrl(GlobalContants.SCHOOL);
		// 分享的链接
		oks.setUrl(url);
		oks.setComment("");
		// 分享此内容的网站名称
		oks.setSite("示例平台");
		oks.setSiteUrl("http://www.share.example");
		// 自定义各平台的分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// 启动分享GUI
		oks.show(this);
		
		
		AlertDialog.Builder abc = new AlertDialog.Builder(this).setMessage("");

	}

	/**
	 * 自定义分享消息回调类
	 */
	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// The SinaWeibo text carries the link inline, for example "校园简介" followed by url;
			// WechatMoments gets only a title; other platforms keep the panel defaults.
			if (SinaWeibo.NAME.equals(platform.getName())) {
				String shareContent = schoolname+"简介"+url;
				paramsToShare.setText(shareContent);
			} else if (WechatMoments.NAME.equals(platform.getName())) {
                paramsToShare.setTitle(schoolname+"简介");

			}
		}
	}



}
