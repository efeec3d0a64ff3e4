/*
 * Hosts the picture-book section's four tabs in a single container, fl_content, swapping fragments
 * as the radio group changes and setting the header title from the tite array. onCreate picks the
 * first fragment from the "intent" extra and only then registers the radio listener. Tabs 1 and 2
 * reuse the two fragment instances kept in fields, so the same objects come back on every switch;
 * the other tabs get fragments from FragmentFactory. The right-hand add button starts Activity_Add
 * with request code 100, and a matching result reloads the share fragment and may show a reward
 * dialog.
 */
package com.solderio.youeryuan.huiben.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.huiben.FragmentFactory;
import com.solderio.youeryuan.huiben.fragment.Book_Fragment;
import com.solderio.youeryuan.huiben.fragment.RecordFragment;
import com.solderio.youeryuan.utils.PrefUtils;

/*
 * 主界面
 * */
public class Activity_min extends FragmentActivity {

    private RadioGroup mGroup;
    /**
     * Tab position of the checked radio button, from 0 to 3; it indexes both tite and tab().
     */
    private int index = 0;
    private TextView tv_tite;
    /**
     * Header titles by tab index; onCreate replaces slot 0 with the stored school name, so the
     * home title is per user.
     */
    private String[] tite = {"宝宝书屋", "分享", "讲吧", "会员"};
    private RecordFragment recordFragment;
    private ImageButton ibtn_bookcontent;
    private ImageButton ibtn_dt_add;
    private ImageView iv_search;
    private Book_Fragment book_Fragment;
    /**
     * Reward dialog built in onActivityResult; its three close handlers check it for null before
     * dismissing.
     */
    private Dialog dialog11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去头
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huiben_man);

        // With no stored SCHOOL value, the home title becomes the default "00000".
        String school = PrefUtils.getString(this, "SCHOOL", "00000");
        tite[0] = school;
        iv_search = (ImageView) findViewById(R.id.iv_search);
        mGroup = (RadioGroup) findViewById(R.id.rg_group);
        tv_tite = (TextView) findViewById(R.id.tv_tite);
        ibtn_dt_add = (ImageButton) findViewById(R.id.ibtn_dt_add);// 右侧按钮
        ibtn_dt_add.setVisibility(View.GONE);
        ibtn_bookcontent = (ImageButton) findViewById(R.id.ibtn_bookcontent);//左侧按钮
        // The left button shows only when the stored ISBOOKAPP value is exactly "N". The default
        // "00" and any other value hide it, and tapping it closes this activity.
        String aBoolean = PrefUtils.getString(this, "ISBOOKAPP", "00");
        if (!aBoolean.equals("N")) {
            ibtn_bookcontent.setVisibility(View.GONE);
        } else {
            ibtn_bookcontent.setVisibility(View.VISIBLE);
        }
        ibtn_bookcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ibtn_dt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_min.this, Activity_Add.class);
                // Request code 100 is matched in onActivityResult, together with result code 101.
                startActivityForResult(intent, 100);
            }
        });
        //点击搜索
        recordFragment = new RecordFragment();
        book_Fragment = new Book_Fragment();

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordFragment != null) {
                    recordFragment.showView();
                }

            }
        });

        // One transaction sets the first fragment. The radio listener below opens a new
        // transaction for every later switch.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // 跳转至分享界面
        String intent = getIntent().getStringExtra("intent");

        // With no "intent" extra, or an unrecognised value, the home fragment from FragmentFactory
        // is shown with the school title.
        if (TextUtils.isEmpty(intent)) {
            FragmentFactory.createFragment(0);
            beginTransaction.replace(R.id.fl_content, FragmentFactory.createFragment(0));
            beginTransaction.commit();
            tv_tite.setText(tite[0]);
        } else {
            if (intent.equals("ACTIVITY")) {
                beginTransaction.replace(R.id.fl_content, tab(1));
                beginTransaction.commit();
                tv_tite.setText(tite[1]);
                ibtn_dt_add.setVisibility(View.VISIBLE);
                // The listener is registered further down, so this check only marks the button and
                // does not run the replacement a second time.
                mGroup.check(R.id.rb_classification);


            } else if (intent.equals("MenBers")) {
                beginTransaction.replace(R.id.fl_content, tab(2));
                beginTransaction.commit();
                ibtn_dt_add.setVisibility(View.GONE);
                tv_tite.setText(tite[2]);
                mGroup.check(R.id.rb_record);

            } else {
                beginTransaction.replace(R.id.fl_content, FragmentFactory.createFragment(0));
                beginTransaction.commit();
                tv_tite.setText(tite[0]);
            }
        }

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the four known button ids set index. Any other id leaves the previous
                // index, so that tab is replaced again.
                switch (checkedId) {
                    case R.id.rb_home:
                        index = 0;
                        ibtn_dt_add.setVisibility(View.GONE);
                        iv_search.setVisibility(View.GONE);
                        tv_tite.setText(tite[index]);

                        break;
                    case R.id.rb_classification:
                        index = 1;
                        ibtn_dt_add.setVisibility(View.VISIBLE);
                        iv_search.setVisibility(View.GONE);
                        break;
                    case R.id.rb_record:
                        index = 2;
                        ibtn_dt_add.setVisibility(View.GONE);
                        iv_search.setVisibility(View.VISIBLE);

                        break;

                    case R.id.rb_Schoolbag:
                        index = 3;
                        ibtn_dt_add.setVisibility(View.GONE);
                        iv_search.setVisibility(View.GONE);
                        break;
                }
                //得到Fragment
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // For example, checking rb_record sets index 2, shows the search icon, puts
                // recordFragment back into fl_content and sets the title to tite[2].
                transaction.replace(R.id.fl_content, tab(index));
                transaction.commit();
                tv_tite.setText(tite[index]);
            }
        });
    }

    // 分享是21天读书互动（Book_Fragment），讲吧是讲故事（RecordFragment）；FragmentFactory 与 Main2Activity 共用，它的1、2是别的页面
    private Fragment tab(int index) {
        // Index 1 gives book_Fragment, index 2 gives recordFragment, and 0 or 3 are built by
        // FragmentFactory on each call.
        return index == 1 ? book_Fragment : index == 2 ? recordFragment : FragmentFactory.createFragment(index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 当分享书籍后返回时显示出对话框
         * 首先判断返回结果是否为预期的结果
         */
        if (resultCode == 101) {
            if (requestCode == 100) {
                if (data != null) {
                    // "dou" decides whether the dialog appears and "Dou" is the count shown in it;
                    // a missing count reads as 0.
                    boolean dou = data.getBooleanExtra("dou", false);
                    int docount = data.getIntExtra("Dou", 0);
                    book_Fragment = (Book_Fragment) tab(1);
                    // The share fragment reloads whether or not the dialog follows.
                    book_Fragment.loading();
                    if (dou) {
                        View view = View.inflate(this, R.layout.dialog_dudou, null);
                        ImageButton ibtn_dudou = (ImageButton) view.findViewById(R.id.ibtn_dudou);
                        ibtn_dudou.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog11 != null) {
                                    dialog11.dismiss();
                                }
                            }
                        });
                        final RelativeLayout ll_dialog = (RelativeLayout) view.findViewById(R.id.ll_dialog);
                        ImageView iv_guanbi = (ImageView) view.findViewById(R.id.iv_guanbi);
                        TextView tv_dudou = (TextView) view.findViewById(R.id.tv_dudou);
                        tv_dudou.setText("恭喜你获得" + docount + "颗读豆");
                        iv_guanbi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog11 != null) {
                                    dialog11.dismiss();
                                }
                            }
                        });
                        ll_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog11 != null) {
                                    dialog11.dismiss();
                                }
                            }
                        });
                        // The field is set before show(), so any of the three close handlers can
                        // dismiss this dialog.
                        dialog11 = new Dialog(this, R.style.dialog);
                        dialog11.setContentView(view);
                        dialog11.show();
                    }


                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
