/*
 * Hosts full-screen playback in a single fragment container. onCreate reads the launching intent,
 * and only TYPE equal to IS_VIDEO_ONLINE builds a MediaPlayOnlineFragment with TIME, TOKEN,
 * CHANNELID, VIDEODEVICESN and ID copied into its arguments; any other type leaves the container
 * empty. A fragment handed in through setSelectedFragment gets the first chance to handle Back.
 */
package com.solderio.youeryuan.dhsdk;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.dhsdk.fragment.MediaPlayFragment;
import com.solderio.youeryuan.dhsdk.fragment.MediaPlayOnlineFragment;

public class MediaPlayActivity extends FragmentActivity implements MediaPlayFragment.BackHandlerInterface {
    public static final int IS_VIDEO_ONLINE = 1;
    public static final int IS_VIDEO_REMOTE_RECORD = 2;
    public static final int IS_VIDEO_REMOTE_CLOUD_RECORD = 3;

    private static final String tag = "MediaPlayActivity";

    private MediaPlayFragment mMediaPlayFragment;

    private  int time;
    private Handler mHandler;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the screen on while this activity is visible, so playback is not interrupted by
		// the display timing out.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_media_video);
	
	    Bundle mData = new Bundle();
		
		int type = getIntent().getIntExtra("TYPE", 0);
		if (type == IS_VIDEO_ONLINE) {
			MediaPlayFragment mediaVideoFragment = new MediaPlayOnlineFragment();
			String token = getIntent().getStringExtra("TOKEN");
			String CHANNELID = getIntent().getStringExtra("CHANNELID");
			String VIDEODEVICESN = getIntent().getStringExtra("VIDEODEVICESN");
			// Defaults to 0 when the launcher sent no TIME.
			time = getIntent().getIntExtra("TIME",0);
			mData.putInt("TIME", time);
			mData.putString("TOKEN",token);
			mData.putString("CHANNELID",CHANNELID);
			mData.putString("VIDEODEVICESN",VIDEODEVICESN);
			// ID arrives as an int extra, with 0 when it is absent, and is passed on as a string,
			// so 12 becomes "12".
			mData.putString("ID",getIntent().getIntExtra("ID",0)+"");
			mediaVideoFragment.setArguments(mData);
			changeFragment(mediaVideoFragment, false);
		}


	}

	public void toggleTitle(boolean isShow) {
	}

	@Override
	public void setSelectedFragment(MediaPlayFragment selectedFragment) {
		this.mMediaPlayFragment = selectedFragment;
	}
	
	/**
	 * 切换Fragment
	 * 
	 * @param cls
	 * @param isNeedBackstack
	 */
	public void changeFragment(Fragment cls, boolean isNeedBackstack) {
		// replace drops whatever fragment is in frame_content; with the back stack, Back restores
		// the previous one. commitAllowingStateLoss lets the commit go through even after the
		// activity state has been saved.
		if (isNeedBackstack) {
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, cls).addToBackStack(null).commitAllowingStateLoss();
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, cls).commitAllowingStateLoss();
		}
	}

	@Override
	public void onBackPressed() {
		// Default Back handling runs only when no fragment is set or the fragment returns false.
		if (mMediaPlayFragment == null || !mMediaPlayFragment.onBackPressed()) {

			Log.d(tag, "onBackPressed");
			super.onBackPressed();
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
