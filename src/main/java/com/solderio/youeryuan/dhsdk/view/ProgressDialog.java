/*
 * In-layout loading indicator built in code: a spinner and a message centered in a LinearLayout.
 * It stays hidden from construction until setStart shows it with text, and setStop hides it again.
 */
package com.solderio.youeryuan.dhsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面内的加载提示：setStart显示转圈和文字，setStop隐藏
 */
public class ProgressDialog extends LinearLayout {

    private final TextView tv_msg;

    public ProgressDialog(Context context) {
        this(context, null);
    }

    public ProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        tv_msg = new TextView(context);
        addView(tv_msg);
        // Starts hidden, so adding it to a layout shows nothing until a load begins.
        setVisibility(View.GONE);
    }

    public void setStart(String msg) {
        tv_msg.setText(msg);
        setVisibility(View.VISIBLE);
    }

    public void setStop() {
        setVisibility(View.GONE);
    }
}
