/*
 * Shows a modal loading box with a spinner and an optional message beneath it, built in code with
 * the caller's theme. The message line starts hidden and setMessage shows it only when given text;
 * touches outside the box don't close it.
 */
package com.solderio.youeryuan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和提示文字
 */
public class MyProgressDialog extends Dialog {

    /**
     * Message line; hidden until setMessage gets non-empty text.
     */
    private TextView tv_message;

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        tv_message = new TextView(context);
        tv_message.setTextColor(Color.WHITE);
        tv_message.setPadding(0, padding / 2, 0, 0);
        tv_message.setVisibility(View.GONE);
        layout.addView(tv_message);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        tv_message.setText(message);
        // Null or "" hides the line again, so one call both sets and clears the message.
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
