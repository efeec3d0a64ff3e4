/*
 * Hosts a Book_Fragment in fl_content and refreshes it after the add screen returns. Tapping
 * iv_add opens Activity_Add with request code 100, and tapping ibtn_bbzp closes this screen. When
 * that screen ends with result code 101 and data, the fragment's datas list is cleared and
 * loading() is called. If the data also carries "dou" set to true, a dialog reporting the "Dou"
 * count is shown and kept in a field, so its close controls and onDestroy can dismiss it.
 */
package com.solderio.youeryuan.modify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.huiben.activity.Activity_Add;
import com.solderio.youeryuan.huiben.fragment.Book_Fragment;

public class HuDong_Activity extends FragmentActivity{
    private ImageView iv_add;
    private ImageButton ibtn_bbzp;
    private Book_Fragment book_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because Android rejects window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hu_dong_);
        book_fragment = new Book_Fragment();
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ibtn_bbzp = (ImageButton) findViewById(R.id.ibtn_bbzp);
        FragmentManager supportFragmentManger = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManger
                .beginTransaction();
        beginTransaction.replace(R.id.fl_content, book_fragment);
        beginTransaction.commit();
        iv_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HuDong_Activity.this,Activity_Add.class);
                // 100 is the only request code that onActivityResult acts on.
                startActivityForResult(intent, 100);
            }
        });
        ibtn_bbzp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // All three checks must pass: result code 101, request code 100 and non-null data. Any
        // other result only reaches super.
        if (resultCode == 101) {
            if (requestCode == 100) {
                if (intent != null) {
                    // The two keys differ only in case: "dou" decides whether the dialog appears,
                    // and "Dou" supplies the number, defaulting to 0. So dou=true without Dou
                    // shows a count of 0.
                    boolean isDou = intent.getBooleanExtra("dou", false);
                    int Dou=intent.getIntExtra("Dou", 0);
                    // The fragment refresh runs for every qualifying result, whether or not the
                    // dialog is shown below.
                    if(book_fragment!=null){
                        book_fragment.datas.clear();
                        book_fragment.loading();
                    }
                    if (isDou) {
                        View view11 = View.inflate(this, R.layout.dialog_dudou, null);
                        ImageButton ibtn_dudou = view11.findViewById(R.id.ibtn_dudou);
                        // The button, the close icon and the root layout each dismiss the dialog.
                        // They read the field at click time, so they act on whichever dialog is
                        // current.
                        ibtn_dudou.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog11 != null) {
                                    dialog11.dismiss();
                                }
                            }
                        });
                        RelativeLayout ll_dialog = view11.findViewById(R.id.ll_dialog);
                        ImageView iv_guanbi = view11.findViewById(R.id.iv_guanbi);
                         TextView tv_dudou =view11.findViewById(R.id.tv_dudou);
                        tv_dudou.setText("恭喜你获得"+Dou+"颗读豆");
                        iv_guanbi.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog11 != null) {
                                    dialog11.dismiss();
                                }
                            }
                        });
                        ll_dialog.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog11 != null) {
                                    dialog11.dismiss();
                                }
                            }
                        });
                        // Each qualifying result dismisses any previous dialog, creates a new Dialog
                        // and overwrites the field.
                        if (dialog11 != null) {
                            dialog11.dismiss();
                        }
                        dialog11 = new Dialog(this, R.style.dialog);
                        dialog11.setContentView(view11);
                        dialog11.show();
                    }
                }
            }
        }
        // Called for every result, after the handling above, so FragmentActivity can still route
        // results meant for its fragments.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window, which Android reports as a leaked window.
        if (dialog11 != null) {
            dialog11.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Null until the first qualifying result; afterwards it holds the latest dialog.
     */
    private Dialog dialog11;
}
