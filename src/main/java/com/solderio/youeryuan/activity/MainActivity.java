/*
 * Builds a four-tab screen whose tabs each host their own activity, and on every resume asks the
 * server for the user's info to decide whether to show a notice reminder. onCreate reads the
 * "flay" extra, starts a background contact fetch whose results are ignored here, and then calls
 * init. init builds the tabs and uses flay to pick the first one shown. onResume calls
 * getDataformSeven, which posts the stored token and shows, replaces or dismisses a single
 * reminder dialog held in alertDialog. The Back key sends the app to the home screen instead of
 * closing it.
 */
package com.solderio.youeryuan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.DongTaiActivity;
import com.solderio.youeryuan.HomeActivity;
import com.solderio.youeryuan.MessageActivity;
import com.solderio.youeryuan.MyActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.ease.DemoHelper;
import com.solderio.youeryuan.utils.PrefUtils;
import com.hyphenate.EMValueCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	private TabHost tabhost;
	/**
	 * Tags "first" to "fourth" are the ids later passed to onTabChanged.
	 */
	private TabHost.TabSpec first;
	private TabHost.TabSpec second;
	private TabHost.TabSpec third;
	private TabHost.TabSpec fourth;

	TabWidget tabWidget;
	/**
	 * Kept between responses so a later response can dismiss the reminder an earlier one opened.
	 */
	Dialog alertDialog;
	/**
	 * Set from the launching intent, default 0: 0 opens tab index 0, and any other value opens tab
	 * index 2.
	 */
	private int flay = 0;
	/**
	 * Last value read from the response's "my" object; any nonzero value shows the reminder.
	 */
	private int parentID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉apptitle
		setContentView(R.layout.activity_main);
		Intent intent = getIntent();
		//0--显示主页，其他--显示动态
		flay = intent.getIntExtra("flay",0);
		//异步获取好友
		DemoHelper.getInstance().asyncFetchContactsFromServer(new EMValueCallBack<List<String>>() {

			// Both callbacks are empty, so the tabs are built without waiting for the contact
			// fetch and its errors are ignored.
			@Override
			public void onSuccess(List<String> contacts) {

			}

			@Override
			public void onError(int errorCode, String errorMsg) {

			}
		});
		// Runs after flay is read, since init chooses the starting tab from it.
		init();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The value read here is not used by init, which chose the tab from the value read in
		// onCreate.
		Intent intent = getIntent();
		flay = intent.getIntExtra("flay",0);
	}
	/**
	 * 初始化tab
	 */
	private void init() {

		tabhost = getTabHost();
		first = tabhost.newTabSpec("first");
		second = tabhost.newTabSpec("second");
		third = tabhost.newTabSpec("third");
		fourth = tabhost.newTabSpec("fourth");

		// Each call inflates a new view, because an indicator view can belong to only one tab; the
		// third argument is not read.
		first.setIndicator(createContent("主页", R.drawable.first_tab, true));
		second.setIndicator(createContent("消息", R.drawable.two_tab, true));
		third.setIndicator(createContent("动态", R.drawable.third_tab, true));
		fourth.setIndicator(createContent("我", R.drawable.fours_tab, true));

		// Each tab's content is an Intent, so TabHost runs that activity inside the tab.
		first.setContent(new Intent(this, HomeActivity.class));
		second.setContent(new Intent(this, MessageActivity.class));
		third.setContent(new Intent(this, DongTaiActivity.class));
		fourth.setContent(new Intent(this, MyActivity.class));

		/* 将TabSpec添加到TabHost中 */
		tabhost.addTab(first);
		tabhost.addTab(second);
		tabhost.addTab(third);
		tabhost.addTab(fourth);
		/* 设定TabHost的当前标签页 */
		if (flay==0) {
			tabhost.setCurrentTab(0);
		}else{
			tabhost.setCurrentTab(2);
		}

		/* 清除tabwidget的分隔线 */
		tabhost.getTabWidget().setDividerDrawable(null);
		/* 当tabhost中的tab改变时调用的回调函数 */
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				tabChanged(tabId);

			}
		});

	}

	/** 根据tab切换当前标签页 */
	private void tabChanged(String tabId) {

		// Tags other than the four set in init fall through and do nothing.
		if (tabId.equals("first")) {

			tabhost.setCurrentTabByTag("主页");

		} else if (tabId.equals("second")) {

			tabhost.setCurrentTabByTag("消息");

		} else if (tabId.equals("third")) {

			tabhost.setCurrentTabByTag("动态");

		} else if (tabId.equals("fourth")) {

			tabhost.setCurrentTabByTag("我");

		}

	}

	/** 创建标签 */
	private View createContent(String tabName, int tabS, Boolean tabsss) {

		View view;
		view = LayoutInflater.from(this).inflate(R.layout.tabwhent, null,
				false);
		TextView textView = (TextView) view.findViewById(R.id.tv_tab_name);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_name);
		// None of the four labels passed in init equals this one, so every tab shows its text.
		if (tabName.equals("通知")) {
			textView.setVisibility(View.GONE);
		}
		textView.setText(tabName);
		// Set as a background, so the drawable is stretched to the ImageView's bounds.
		imageView.setBackgroundResource(tabS);

		return view;

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from any screen checks for notices again.
		getDataformSeven();
	}

	private void getDataformSeven() {
		HttpUtils httpUtils = new HttpUtils();
		// The token comes from preferences under "TOKEN", with a fallback value when none is
		// saved, and is sent as a query parameter of a POST.
		String url = "http://app.kindergarten.example:8080/ParentService/ParentController?Token="+ PrefUtils.getString(MainActivity.this, "TOKEN", "00000")+"&neededdata=userInfo";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Expects {"my":{"parentID":number}}; a missing key or a wrong type throws
					// JSONException, which the catch below handles, leaving parentID and the
					// dialog as they were.
					jsonObject = jsonObject.getJSONObject("my");
					parentID =jsonObject.getInt("parentID");
					if (parentID!=0)
					{
						//弹出校园通知界面的框
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
						alertDialog = new AlertDialog.Builder(MainActivity.this)
								.setTitle("提醒")
								.setMessage("有"+parentID+"条新的校园通知，快去看一下吧！")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												// Opens MessageActivity as its own activity instead
												// of switching to the message tab; the negative
												// button has no listener and only closes the dialog.
												Intent intent = new Intent(MainActivity.this, MessageActivity.class);
												startActivity(intent);
											}
										}).setNegativeButton("取消",null).create();
						// A dialog that has just been created is not showing, so this check always
						// passes.
						if (!alertDialog.isShowing()) {
							alertDialog.show();
						}
					}else {
						// A zero result clears any reminder left from an earlier resume.
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Network failures are ignored, so any dialog already shown stays.
			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts the home screen, moving the app to the background without finishing it; returning
		// true stops the default Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK
			Intent intent = new Intent(Intent.ACTION_MAIN);
			//系统中所有管理Activity的都是ActivityManager，每启动一个Activity，
			//ActivityManager会用task来管理它，这从而形成Activity栈，当启动一个带有FLAG_ACTIVITY_CLEAR_TOP标志的Activity时，
			//会把位于它之上的所有的Activity都pop出堆栈，这样该activity就被换到了栈顶。
			//这样就可以通过该标志来从别的应用切换回你的应用了。
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private long exitTime=0;
	public void exit() {
		// The first call always shows the toast, because exitTime starts at 0. A second call
		// within 2000 ms finishes and ends the process; for example, a call 1500 ms after the
		// toast exits, and one 2500 ms after shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}


}
