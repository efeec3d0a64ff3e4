/*
 * Base class for playback fragments. onCreate requires the host Activity to implement
 * BackHandlerInterface, and each onStart registers the fragment there as the selected one, so the
 * Activity can route the back key to whichever fragment started last. onBackPressed consumes the
 * key only to leave landscape.
 */
package com.solderio.youeryuan.dhsdk.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 播放页面的基类：告诉宿主Activity当前的播放Fragment，返回键先退出横屏全屏
 */
public class MediaPlayFragment extends Fragment {

    /**
     * 宿主Activity实现，返回键交给当前的播放Fragment处理
     */
    public interface BackHandlerInterface {
        void setSelectedFragment(MediaPlayFragment selectedFragment);
    }

    protected BackHandlerInterface backHandlerInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failing here turns a wrong host into an immediate ClassCastException instead of a later
        // failure in onStart.
        if (!(getActivity() instanceof BackHandlerInterface)) {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        }
        backHandlerInterface = (BackHandlerInterface) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        backHandlerInterface.setSelectedFragment(this);
    }

    /**
     * 横屏时返回竖屏并消费返回键，否则交给Activity
     */
    public boolean onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Forcing portrait exits full screen; the next back press reaches the Activity's own
            // handling.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }
}
