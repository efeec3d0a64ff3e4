/*
 * Shows one day's menu from the parent service. onCreate builds the request URL from the saved
 * token and a square thumbnail size equal to a quarter of the screen width, then starts an
 * asynchronous POST. The response is parsed with Gson and checked by UiUtils.flagThrough before
 * any view is filled. If it passes, a weekday header is set, then breakFast, lunch and dinner each
 * write their meal text and show up to six thumbnails from a comma-separated image list. Breakfast
 * uses rv_sp1–6, lunch rv_sp7–12 and dinner rv_sp13–18. Tapping a thumbnail opens Photo_Activity
 * with the whole list and the tapped index.
 */
package com.solderio.youeryuan.listactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.XiaoYuanShiPuData;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.myactivity.Photo_Activity;
import com.solderio.youeryuan.utils.CacheUtils;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class ShiPu_Activity extends Activity {

	private ImageButton fanhui;
	private TextView tvbreadfast;
	private TextView lunch;
	private TextView dinner;
	private TextView tv_sp_sp;

	/**
	 * Set once in onCreate before getDataFromServer runs, which reads it; reordering those two
	 * calls would send a request with a null URL.
	 */
	private String XYURL;
	private XiaoYuanShiPuData data;
	/**
	 * Static, so it is shared by every instance of this screen. breakFast only creates the "no
	 * menu" toast while this is null, and onDestroy clears it, so the message appears at most once
	 * per visit.
	 */
	protected static Toast toast;
	/**
	 * Square w×w size applied to every thumbnail that is made visible.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Image loader that shows xc_touxiang while loading and on failure. The local variable also
	 * named utils in getDataFromServer is an HttpUtils and hides this field only inside that
	 * method.
	 */
	BitmapUtils utils;
	private int w;
	/**
	 * Assigned in parseData just before the three meal methods read it; they assume it has already
	 * been set.
	 */
	private XiaoYuanShiPuData.Contextdata cookbook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xysp);

		utils = new BitmapUtils(this);
		utils.configDefaultLoadingImage(R.drawable.xc_touxiang);
		utils.configDefaultLoadFailedImage(R.drawable.xc_touxiang);

		fanhui = (ImageButton) findViewById(R.id.ibtn_sp_fanhui);
		tvbreadfast = (TextView) findViewById(R.id.tv_breakfast);
		lunch = (TextView) findViewById(R.id.tv_lunch);
		dinner = (TextView) findViewById(R.id.tv_dinner);
		tv_sp_sp = (TextView) findViewById(R.id.tv_sp_date);

		// 缩略图边长为屏幕宽度的四分之一
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// Display.getWidth is in pixels, so on a 1080-pixel-wide screen w is 270 and each
		// thumbnail is 270×270.
		w = display.getWidth()/4;
		params = new LinearLayout.LayoutParams(w,w);

		// Falls back to a default token when none has been saved, so a request is still sent.
		String str=PrefUtils.getString(ShiPu_Activity.this, "TOKEN", "00000");
		XYURL = "http://app.parent-service.example:8080/ParentService/ParentController?Token="+str+"&neededdata=PNewCookbook";

		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		CacheUtils.getCache("XYSP", ShiPu_Activity.this);
		getDataFromServer();
	}

	/**
	 * The callback runs after the response arrives and hands the raw body to parseData. A failed
	 * request updates nothing, leaving the views as inflated.
	 */
	private void getDataFromServer() {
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
	 * Malformed JSON returns silently. A null result, such as Gson gives for an empty body, is
	 * skipped. Once flagThrough passes, any exception while filling views is caught and shown as
	 * the "menu data error" toast; for example, a missing PNewCookbook makes cookbook.weekday
	 * throw here.
	 */
	private void parseData(String result) {

		try{
			data = new Gson().fromJson(result, XiaoYuanShiPuData.class);
		}catch(JsonSyntaxException e){
			return;
		}
		if(data!=null){
			boolean flagThrough = UiUtils.flagThrough(data.flag,ShiPu_Activity.this);
			if(flagThrough){
				cookbook = data.PNewCookbook;			
				try{
					String weekday = cookbook.weekday;
					if(weekday!=null){
						// For example, "星期三" becomes "周三", and the header reads "周三食谱".
						String date_ = getDate(weekday);
						tv_sp_sp.setText(date_ + "食谱");
					}
					// Each meal method handles its own empty fields. The all-meals-empty toast is
					// checked inside breakFast.
					breakFast();
					lunch();
					dinner();
				}catch(Exception e){					
					Toast.makeText(ShiPu_Activity.this, "食谱数据异常", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Replaces each comma with a tab, so "rice,soup" is shown as "rice\tsoup". Then it lays out up
	 * to six dinner thumbnails.
	 */
	private void dinner() {

		if (!TextUtils.isEmpty(cookbook.dinner)) {
			String dinners = cookbook.dinner;
			String dinner_ = dinners.replaceAll(",", "\t");
			dinner.setText(dinner_);
		}

		final String cook=cookbook.dinnerImg;
		if (!TextUtils.isEmpty(cook)) {
			// All six buttons are hidden first so that only the first min(names, 6) are shown.
			// With 2 names, rv_sp13 and rv_sp14 appear; with 8 names, the last two are ignored.
			String[] split = cook.split(",");
			ImageButton rv_sp13 = (ImageButton) findViewById(R.id.rv_sp13);
			ImageButton rv_sp14 = (ImageButton) findViewById(R.id.rv_sp14);
			ImageButton rv_sp15 = (ImageButton) findViewById(R.id.rv_sp15);
			ImageButton rv_sp16 = (ImageButton) findViewById(R.id.rv_sp16);
			ImageButton rv_sp17 = (ImageButton) findViewById(R.id.rv_sp17);
			ImageButton rv_sp18 = (ImageButton) findViewById(R.id.rv_sp18);

			ArrayList<ImageButton> list = new ArrayList<ImageButton>();
			list.add(rv_sp13);
			list.add(rv_sp14);
			list.add(rv_sp15);
			list.add(rv_sp16);
			list.add(rv_sp17);
			list.add(rv_sp18);

			for (int i = 0; i < list.size(); i++) {
				ImageButton imageButton = list.get(i);
				imageButton.setVisibility(View.GONE);
			}
			for (int i = 0; i < split.length && i < list.size(); i++) {
				list.get(i).setVisibility(View.VISIBLE);
				list.get(i).setLayoutParams(params);
				list.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);

				String sp =split[i];
				// The thumbnail address is the photo base from GlobalContants, then
				// "cookbook/thumbnail/", then the file name from the list.
				utils.display(list.get(i), GlobalContants.getPhoto(ShiPu_Activity.this)+"cookbook/thumbnail/"+sp);
				// The anonymous listener can only capture a final local, so the loop index is
				// copied here.
				final int posent=i;
				list.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShiPu_Activity.this,Photo_Activity.class);
						// The full comma-separated string is passed, not just one name, so
						// Photo_Activity gets every dinner image along with the index that was
						// tapped.
						intent.putExtra("y", cook);
						intent.putExtra("posent", posent);
						intent.putExtra("flag", GlobalContants.SHI_PU);
						startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * Same steps as dinner, applied to the lunch text and lunchImg with buttons rv_sp7 to rv_sp12.
	 */
	private void lunch() {
		if (!TextUtils.isEmpty(cookbook.lunch)) {
			String lunchs = cookbook.lunch;
			System.out.println("lunch___:"+lunchs);
			String dinner_ = lunchs.replaceAll(",", "\t");
			lunch.setText(dinner_);
		}
		final String cook=cookbook.lunchImg;
		if (!TextUtils.isEmpty(cook)) {
			String[] split = cook.split(",");
			ImageButton rv_sp7 = (ImageButton) findViewById(R.id.rv_sp7);
			ImageButton rv_sp8 = (ImageButton) findViewById(R.id.rv_sp8);
			ImageButton rv_sp9 = (ImageButton) findViewById(R.id.rv_sp9);
			ImageButton rv_sp10 = (ImageButton) findViewById(R.id.rv_sp10);
			ImageButton rv_sp11 = (ImageButton) findViewById(R.id.rv_sp11);
			ImageButton rv_sp12 = (ImageButton) findViewById(R.id.rv_sp12);

			ArrayList<ImageButton> list = new ArrayList<ImageButton>();
			list.add(rv_sp7);
			list.add(rv_sp8);
			list.add(rv_sp9);
			list.add(rv_sp10);
			list.add(rv_sp11);
			list.add(rv_sp12);

			for (int i = 0; i < list.size(); i++) {
				ImageButton imageButton = list.get(i);
				imageButton.setVisibility(View.GONE);
			}
			for (int i = 0; i < split.length && i < list.size(); i++) {
				list.get(i).setVisibility(View.VISIBLE);
				list.get(i).setLayoutParams(params);
				list.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
				String sp =split[i];
				utils.display(list.get(i), GlobalContants.getPhoto(ShiPu_Activity.this)+"cookbook/thumbnail/"+sp);
				final int posent=i;
				list.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShiPu_Activity.this,Photo_Activity.class);
						intent.putExtra("y", cook);
						intent.putExtra("posent", posent);
						intent.putExtra("flag", GlobalContants.SHI_PU);
						startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * Same steps as dinner, applied to breakfast and breakfastImg with buttons rv_sp1 to rv_sp6.
	 * It also raises the toast shown when the whole day has no menu text.
	 */
	private void breakFast() {

		if (!TextUtils.isEmpty(cookbook.breakfast)) {
			String breakfasts = cookbook.breakfast;
			String breakfasts_ = breakfasts.replaceAll(",", "\t");
			tvbreadfast.setText(breakfasts_);
		}
		final String cook=cookbook.breakfastImg;
		
		// The toast needs all three meal texts to be empty and no toast created since the last
		// onDestroy. Image lists play no part in this check.
		if(TextUtils.isEmpty(cookbook.breakfast)&&TextUtils.isEmpty(cookbook.dinner)&&TextUtils.isEmpty(cookbook.lunch)&&toast==null){
			toast = Toast.makeText(this,"今日没有食谱数据", Toast.LENGTH_SHORT);
			toast.show();
		}
		if (!TextUtils.isEmpty(cook)) {
			String[] split = cook.split(",");
			ImageButton rv_sp1 = (ImageButton) findViewById(R.id.rv_sp1);
			ImageButton rv_sp2 = (ImageButton) findViewById(R.id.rv_sp2);
			ImageButton rv_sp3 = (ImageButton) findViewById(R.id.rv_sp3);
			ImageButton rv_sp4 = (ImageButton) findViewById(R.id.rv_sp4);
			ImageButton rv_sp5 = (ImageButton) findViewById(R.id.rv_sp5);
			ImageButton rv_sp6 = (ImageButton) findViewById(R.id.rv_sp6);

			ArrayList<ImageButton> list = new ArrayList<ImageButton>();
			list.add(rv_sp1);
			list.add(rv_sp2);
			list.add(rv_sp3);
			list.add(rv_sp4);
			list.add(rv_sp5);
			list.add(rv_sp6);
			
			for (int i = 0; i < list.size(); i++) {
				ImageButton imageButton = list.get(i);
				imageButton.setVisibility(View.GONE);
			}
			for (int i = 0; i < split.length && i < list.size(); i++) {
				list.get(i).setVisibility(View.VISIBLE);
				list.get(i).setLayoutParams(params);
				list.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
				String sp =split[i];
				utils.display(list.get(i), GlobalContants.getPhoto(ShiPu_Activity.this)+"cookbook/thumbnail/"+sp);
				final int posent=i;
				list.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShiPu_Activity.this,Photo_Activity.class);
						intent.putExtra("y", cook);
						intent.putExtra("posent", posent);
						intent.putExtra("flag", GlobalContants.SHI_PU);
						startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared toast so the next visit can show the empty-menu message again.
		toast = null;
	}

	/**
	 * Maps the seven full weekday names to their short forms. Any other string, including one
	 * already in short form, is returned unchanged.
	 */
	private String getDate(String weekday) {

		String weekday_ = weekday;
		if (weekday.equals("星期一")) {
			weekday_ = "周一";
		} else if (weekday.equals("星期二")) {
			weekday_ = "周二";
		} else if (weekday.equals("星期三")) {
			weekday_ = "周三";
		} else if (weekday.equals("星期四")) {
			weekday_ = "周四";
		} else if (weekday.equals("星期五")) {
			weekday_ = "周五";
		} else if (weekday.equals("星期六")) {
			weekday_ = "周六";
		} else if (weekday.equals("星期日")) {
			weekday_ = "周日";
		}
		return weekday_;
	}

}
