/*
 * Hosts a four-tab home screen whose radio group swaps fragments in one container and sets the
 * toolbar title, its transparency and which action menu item appears. The check listener stores
 * the chosen tab in index, then invalidates the menu, so onCreateOptionsMenu reads index to decide
 * the visible item. Menu actions open a search view, start a photo upload, or run a camera
 * permission check before scanning. Leaving the app by key, home, lock or screen off records a
 * backToHome flag. A receiver registered in onCreate must be unregistered in onDestroy.
 */
package com.solderio.youeryuan.modify;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.fragment.MainFragment;
import com.solderio.youeryuan.fragment.PrimaryFragment;
import com.solderio.youeryuan.huiben.FragmentFactory;
import com.solderio.youeryuan.huiben.fragment.RecordFragment;
import com.solderio.youeryuan.king.Activity_uploadPhoto;
import com.solderio.youeryuan.modify.fragment.Dongtai_Fragment;
import com.solderio.youeryuan.scan.CaptureActivity;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Main2Activity extends AppCompatActivity {

    private RadioGroup mGroup;
    private FragmentManager fm;
    /**
     * Current tab position from 0 to 3, written by the check listener and read when the options
     * menu is rebuilt.
     */
    private int index = 0;
    private TextView tv_tite;
    public Toolbar toolbar;
    /**
     * School name loaded once in onCreate and shown as the title whenever the home tab is
     * selected.
     */
    private String school;
    private KeyBoardReceiver keyBoardReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_tite = (TextView) findViewById(R.id.tv_tite);
        toolbar.setAlpha(0);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Listener first, then the click on the first button, so checking it runs the listener and
        // adds the home fragment.
        mGroup = (RadioGroup) findViewById(R.id.rg_group);
        school = PrefUtils.getString(this, "SCHOOL", "00000");
        fm = getSupportFragmentManager();
        mGroup.setOnCheckedChangeListener(new MyGroupListener());
        mGroup.getChildAt(0).performClick();
        keyBoardReceiver = new KeyBoardReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Listens for the system closing dialogs (home, lock) and for screen off, so the
        // backToHome flag is set even when onKeyDown never sees the key.
        registerReceiver(keyBoardReceiver, intentFilter);

        getUserInfo();

    }

    /**
     * Posts the stored token to the parent service and saves the vip field under "vip" only when
     * the reply has flag 1. Errors, cancels and other flags leave the saved value as it was.
     */
    private void getUserInfo() {
        String url = "http://app.kindergarten.example:8080/ParentService/ParentController?Token=" + PrefUtils.getString(Main2Activity.this, "TOKEN", "00000") + "&neededdata=userInfo";
        final RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("flag") == 1) {
                        JSONObject my = jsonObject.optJSONObject("my");
                        boolean vip = my.optBoolean("vip");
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Selects the second radio button, going through the same listener as a user tap.
     */
    public void changeToClassifyFragment() {
        mGroup.getChildAt(1).performClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item_search = menu.findItem(R.id.action_search);
        MenuItem item_add = menu.findItem(R.id.action_add);
        MenuItem item_scan = menu.findItem(R.id.action_scan);
        // Shows at most one action item per tab: index 0 shows none, 1 shows search, 2 shows add,
        // 3 shows scan. An index outside 0 to 3 keeps the menu resource's defaults.
        switch (index) {
            case 0:
                item_search.setVisible(false);
                item_add.setVisible(false);
                item_scan.setVisible(false);
                break;
            case 1:
                item_search.setVisible(true);
                item_add.setVisible(false);
                item_scan.setVisible(false);
                break;
            case 2:
                item_search.setVisible(false);
                item_add.setVisible(true);
                item_scan.setVisible(false);
                break;
            case 3:
                item_search.setVisible(false);
                item_add.setVisible(false);
                item_scan.setVisible(true);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // Casts whatever createFragment(1) returns to RecordFragment, so position 1 of the
                // factory has to yield that type.
                RecordFragment recordFragment = (RecordFragment) FragmentFactory.createFragment(1);
                if (recordFragment != null)
                    recordFragment.showView();
                break;
            case R.id.action_add:
                // Request code 100 is matched in onActivityResult together with result code 101 to
                // refresh the dynamic feed.
                startActivityForResult(new Intent(Main2Activity.this, Activity_uploadPhoto.class), 100);
                break;
            case R.id.action_scan:
                requestCameraPermisson();

        }

        return true;
    }

    private void requestCameraPermisson() {
        int apiVersion = Build.VERSION.SDK_INT;

        // From API 23 the camera permission is requested at runtime with request code 1 and
        // scanning waits for the result; older versions open the scanner directly.
        if (apiVersion >= 23)
            ActivityCompat.requestPermissions(Main2Activity.this, new String[]{Manifest.permission.CAMERA}, 1);
        else {
            toScan();
        }
    }

    private void toScan() {
        Intent intent = new Intent(Main2Activity.this, CaptureActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since only CAMERA was requested. A denied or empty
        // result does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)       //权限被允许
                toScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 104 the home fragment at factory position 0 reloads its data if it is a
        // MainFragment or a PrimaryFragment; any other type is left alone.
        if (requestCode == 104) {
            Log.d("-----", "------");
            Fragment home = FragmentFactory.mFragments.get(0);
            if (home instanceof MainFragment)
                ((MainFragment) home).getXeuFeiDataFromServer();
            else if (home instanceof PrimaryFragment)
                ((PrimaryFragment) home).getXeuFeiDataFromServer();
        }
        if (resultCode == 101 && requestCode == 100) {        //发动态跳转
            // Refreshes the feed fragment at factory position 2 after an upload started with code
            // 100 returns 101.
            Dongtai_Fragment dongtai_fragment = (Dongtai_Fragment) FragmentFactory.createFragment(2);
            dongtai_fragment.RefreshLv();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {

        // Back, home and power all send the task to the background and set backToHome. Only back
        // is consumed by returning true; home and power still go on to the superclass.
        switch (paramInt) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_POWER:
                moveTaskToBack(false);
                ShareUtil.putboolean("backToHome", true);
                if (paramInt == KeyEvent.KEYCODE_BACK) return true;
                break;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the factory's fragments and unregisters the receiver, pairing the registration in
        // onCreate.
        FragmentFactory.clearFragment();
        unregisterReceiver(keyBoardReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String flag = intent.getStringExtra("intent");
        // An incoming intent whose "intent" extra equals "ACTIVITY" switches to the second tab. A
        // missing or empty extra leaves the tab as it is.
        if (!TextUtils.isEmpty(flag) && flag.equals("ACTIVITY"))
            mGroup.getChildAt(1).performClick();

    }

    /**
     * Hides every tab fragment found by tag, then shows the chosen one or adds it under its tag
     * the first time. Each tab's fragment is therefore added once per FragmentManager and keeps
     * its state while hidden.
     */
    private class MyGroupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Resets the toolbar to transparent. The home case leaves it that way, while every
            // other tab sets alpha 1 and a black title.
            toolbar.setAlpha(0);
            FragmentTransaction transition = fm.beginTransaction();
            Fragment oneFragment = fm.findFragmentByTag("one");
            Fragment twoFragment = fm.findFragmentByTag("two");
            Fragment threeFragment = fm.findFragmentByTag("three");
            Fragment fourFragment = fm.findFragmentByTag("four");

            // Null checks are needed because a tab's fragment exists only after its first
            // selection.
            if (oneFragment != null) transition.hide(oneFragment);
            if (twoFragment != null) transition.hide(twoFragment);
            if (threeFragment != null) transition.hide(threeFragment);
            if (fourFragment != null) transition.hide(fourFragment);
            switch (checkedId) {
                case R.id.rb_home:  //首页
                    index = 0;
                    tv_tite.setText(school);
                    if (oneFragment != null) transition.show(oneFragment);
                    else
                        transition.add(R.id.fl_content, FragmentFactory.createFragment(index), "one");
                    break;
                case R.id.rb_record:

                    index = 1;
                    tv_tite.setText("讲吧");
                    toolbar.setAlpha(1);
                    tv_tite.setTextColor(0xff000000);
                    if (twoFragment != null) transition.show(twoFragment);
                    else
                        transition.add(R.id.fl_content, FragmentFactory.createFragment(index), "two");
                    break;
                case R.id.rb_classification://动态
                    index = 2;
                    tv_tite.setText("动态");
                    toolbar.setAlpha(1);
                    tv_tite.setTextColor(0xff000000);
                    if (threeFragment != null) transition.show(threeFragment);
                    else
                        transition.add(R.id.fl_content, FragmentFactory.createFragment(index), "three");
                    break;
                case R.id.rb_Schoolbag://我的
                    index = 3;
                    tv_tite.setText("我");
                    toolbar.setAlpha(1);
                    tv_tite.setTextColor(0xff000000);
                    if (fourFragment != null) transition.show(fourFragment);
                    else
                        transition.add(R.id.fl_content, FragmentFactory.createFragment(index), "four");
                    break;
            }
            // The hides and the show or add are committed together, so only the chosen fragment is
            // visible. invalidateOptionsMenu then rebuilds the menu using the updated index.
            transition.commit();
            invalidateOptionsMenu();
        }
    }


    private class KeyBoardReceiver extends BroadcastReceiver {
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private final String SYSTEM_DIALOG_REASON_LOCK = "lock";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // With the "reason" extra "homekey" (home pressed) or "lock", the flag is set. A
            // missing reason returns early, and any other reason is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason == null) return;
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) || reason.equals(SYSTEM_DIALOG_REASON_LOCK)) {    //点击home键以及锁屏都会切后台
                    ShareUtil.putboolean("backToHome", true);
                }

            }
            // Screen off sets the flag whatever reason came with it.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                ShareUtil.putboolean("backToHome", true);
            }
        }
    }
}
