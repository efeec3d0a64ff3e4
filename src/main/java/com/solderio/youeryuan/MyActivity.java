/*
 * Shows the profile menu screen. onCreate looks up the menu rows and the avatar and binds each to
 * one click handler that launches a screen by view id. onStart refreshes the child's name and
 * avatar from PrefUtils every time the screen becomes visible. getDataFormSeriv requests
 * studentInfo with the stored token and writes the score into the star counter. The back key needs
 * two presses within 2000 ms to open the launcher, and this activity is not finished.
 */
package com.solderio.youeryuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.listactivity.DingZhu_Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.myactivity.my.BaoXian_Activity;
import com.solderio.youeryuan.myactivity.my.ChuQin_Activity;
import com.solderio.youeryuan.myactivity.my.Settings_Activity;
import com.solderio.youeryuan.myactivity.my.Top_Activity;
import com.solderio.youeryuan.utils.ImagerLoaderUtil;
import com.solderio.youeryuan.utils.PrefUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends Activity implements View.OnClickListener {

	private ImagerLoaderUtil loader;
	private LinearLayout ll0, ll1, ll2,ll3, ll4, ll5,ll_dingzhu,ll_tongzhi;
	private ImageButton tvuhead;
	private TextView tvname;
	private TextView tvxingxing;
	private int score;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gengduo);
		loader = ImagerLoaderUtil.getInstance(MyActivity.this);
		ll_tongzhi=(LinearLayout) findViewById(R.id.ll_tongzhi);
		ll0 = (LinearLayout) findViewById(R.id.ll_my0);
		ll1 = (LinearLayout) findViewById(R.id.ll_my1);
		ll2 = (LinearLayout) findViewById(R.id.ll_my2);
		ll4 = (LinearLayout) findViewById(R.id.ll_my4);
		ll5 = (LinearLayout) findViewById(R.id.ll_my5);
		ll_dingzhu=(LinearLayout) findViewById(R.id.ll_dingzhu);
		tv_qiandao=(TextView) findViewById(R.id.tv_qiandao);
		tvname = (TextView) findViewById(R.id.tv_head_dt);
		tvuhead = (ImageButton) findViewById(R.id.iv_head_dt);
		tvxingxing=(TextView) findViewById(R.id.tv_list_xingxing);
		ll0.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		
		ll4.setOnClickListener(this);
		ll5.setOnClickListener(this);
		tv_qiandao.setOnClickListener(this);
		ll_dingzhu.setOnClickListener(this);
		ll_tongzhi.setOnClickListener(this);

		tvuhead.setOnClickListener(this);
		headdata();

	}

	@Override
	protected void onStart() {
		// Done in onStart rather than onCreate so a name or avatar changed in another screen shows
		// on return; a null name keeps the current text.
		String xsXming=PrefUtils.getString(MyActivity.this,"xsXming", null);
		if (xsXming!=null) {
			tvname.setText(xsXming);
		}
		String xsPic=PrefUtils.getString(MyActivity.this,"xsPic", null);
		// The avatar address is GlobalContants.getStudentHead followed by the stored xsPic;
		// headimage is the drawable given as the default.
		loader.displayMyImage(GlobalContants.getStudentHead(MyActivity.this)+xsPic, tvuhead,R.drawable.headimage);
		super.onStart();
	}
	private TextView tv_qiandao;

	@Override
	public void onClick(View v) {
		// One intent variable is reused by the cases that build their intent before starting it.
		Intent intent = null;
		switch (v.getId()) {
		
		case R.id.ll_dingzhu:
			startActivity(new Intent(MyActivity.this,DingZhu_Activity.class));
			break;
		case R.id.ll_my0:
			 intent = new Intent(this, Web_Activity.class);
			// Web_Activity receives "flay" = "schoolintroduce" here instead of a url.
			intent.putExtra("flay", "schoolintroduce");
			startActivity(intent);
			
			break;
			
		case R.id.ll_tongzhi:
			 intent = new Intent(this, TeachingPlanActivity.class);
			 startActivity(intent);
			
			break;
		// Tapping the avatar opens the same settings screen as the ll_my4 row.
		case R.id.iv_head_dt:
			 intent = new Intent(this, Settings_Activity.class);			 
			startActivity(intent);

			break;
			
		case R.id.ll_my1:
			 intent = new Intent(this, Top_Activity.class);
			startActivity(intent);
			break;
		case R.id.ll_my2:
			 intent = new Intent(this, ChuQin_Activity.class);
			startActivity(intent);
			break;
		case R.id.ll_my4:
			 intent = new Intent(this, Settings_Activity.class);
			startActivity(intent);
			break;
			
		case R.id.ll_my5:
			 intent = new Intent(this, BaoXian_Activity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}


	private void headdata() {
	}

	/**
	 * POSTs with the stored token ("00000" if none) and reads studentInfo.score, so a score of 12
	 * shows as "12颗". A missing key or bad JSON is logged and leaves the counter unchanged, and a
	 * network failure is ignored.
	 */
	private void getDataFormSeriv() {
		HttpUtils utils = new HttpUtils();
		String url = "http://app.parent-service.example:8080/ParentService/ParentController" + "?Token="
				+PrefUtils.getString(this, "TOKEN", "00000")+ "&neededdata=studentInfo";
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							JSONObject jArray = jsonObject.getJSONObject("studentInfo");
							 score=jArray.getInt("score");
							 tvxingxing.setText(score+"颗");
							 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

				});
	}

	private long mExitTime;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){    
            
			// Same double-press rule as the home screen, but the second press only opens the
			// launcher: this activity is not finished and moveTaskToBack is not called.
			if((System.currentTimeMillis()-mExitTime) > 2000){
				
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();                
                
                mExitTime = System.currentTimeMillis();

            } else {
            	Intent home = new Intent(Intent.ACTION_MAIN);
            	home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
            	
                
            }   
            // Returning true consumes every back press, so the default back handling never runs.
            return true;   
        }   
        return super.onKeyDown(keyCode, event);  
	}

}
