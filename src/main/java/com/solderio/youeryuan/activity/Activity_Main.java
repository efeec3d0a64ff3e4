/*
 * Hosts four tab fragments in one container and switches among them from a radio group. onCreate
 * creates the fragment instances and gets the fragment manager first. It then wires the group and
 * clicks its first child, so the home tab appears through the same check-change path as a user
 * tap. Switching hides every tagged fragment and then shows or adds only the chosen one, so a tab
 * is not rebuilt on each visit. At startup it also asks for permission to write external storage,
 * and it toasts each permission that was refused.
 */
package com.solderio.youeryuan.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.fragment.main.Fragment_Main_Home;
import com.solderio.youeryuan.huiben.fragment.MemBers_Fragment;
import com.solderio.youeryuan.huiben.fragment.RecordFragment;
import com.solderio.youeryuan.modify.fragment.Dongtai_Fragment;
import com.solderio.youeryuan.utils.ToastUtil3;

public class Activity_Main extends AppCompatActivity implements
        RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg_container;
    private FragmentManager fm;
    private Fragment_Main_Home fragment_main_home;
    private RecordFragment recordFragment;
    private Dongtai_Fragment dongtai_fragment;
    private MemBers_Fragment memBers_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // initFragment must run first, because the click in initData fires onCheckedChanged, which
        // needs fm and the fragment instances to be set.
        initFragment();
        initView();
        initData();
    }

    private void initFragment() {
        fragment_main_home = new Fragment_Main_Home();
        recordFragment = new RecordFragment();
        dongtai_fragment = new Dongtai_Fragment();
        memBers_fragment = new MemBers_Fragment();
        fm = getSupportFragmentManager();
    }

    private void initView() {
        rg_container = (RadioGroup) findViewById(R.id.rg_container);
        rg_container.setOnCheckedChangeListener(this);

    }

    private void initData() {

        View childAt = rg_container.getChildAt(0);
        childAt.performClick();


        ///申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ///判断当前版本
            return;
        } else {
            // Below Android M permissions are granted at install, so the runtime request is only
            // made on M and later; the answer arrives in onRequestPermissionsResult with request
            // code 1.
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }

    /**
     * Switches to the second tab by clicking the group's second child, which goes through the same
     * switching logic as a tap.
     */
    public void changeToClassifyFragment() {
        View childAt = rg_container.getChildAt(1);
        childAt.performClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断加载的权限
        for (int i = 0; i < permissions.length; i++) {
            // grantResults lines up with permissions by index, and each refused entry gets its own
            // toast naming that permission.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                //没有通过
                ToastUtil3.showToast(this, permissions[i] + "权限未被允许");
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, home and power send the task to the background instead of finishing it;
        // moveTaskToBack(false) only acts when this activity is the root of its task, and the key
        // is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_POWER)
            moveTaskToBack(false);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        FragmentTransaction ft = fm.beginTransaction();

        // Fragments are looked up by tag rather than through the fields, so any the manager
        // already holds, including restored ones, are reused and not added twice.
        Fragment home_fragment = fm.findFragmentByTag("home");
        Fragment recordfragment = fm.findFragmentByTag("bar");
        Fragment dongtaifragment = fm.findFragmentByTag("dynamic");
        Fragment memberfragment = fm.findFragmentByTag("mine");

        if (home_fragment != null) {
            ft.hide(home_fragment);
        }
        if (recordfragment != null) {
            ft.hide(recordfragment);
        }
        if (dongtaifragment != null) {
            ft.hide(dongtaifragment);
        }
        if (memberfragment != null) {
            ft.hide(memberfragment);
        }
        // Example: the first tap on the second button finds no "bar" fragment, so recordFragment
        // is added under that tag, and a later return only shows it again. An id that matches no
        // case leaves every tab hidden.
        switch (i) {
            case R.id.rb_main_one:
                if (home_fragment != null) {
                    ft.show(home_fragment);
                } else {
                    ft.add(R.id.fl_container, fragment_main_home, "home");
                }
                break;
            case R.id.rb_main_two:
                if (recordfragment != null) {
                    ft.show(recordfragment);
                } else {
                    ft.add(R.id.fl_container, recordFragment, "bar");
                }
                break;
            case R.id.rb_main_three:
                if (dongtaifragment != null) {
                    ft.show(dongtaifragment);
                } else {
                    ft.add(R.id.fl_container, dongtai_fragment, "dynamic");
                }
                break;
            case R.id.rb_main_four:
                if (memberfragment != null) {
                    ft.show(memberfragment);
                } else {
                    ft.add(R.id.fl_container, memBers_fragment, "mine");
                }
                break;

        }
        ft.commit();

    }
}
