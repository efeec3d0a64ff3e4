/*
 * Builds a clickable button from a centered label, taken from the layout's android:text, and a red
 * badge pinned to the top end corner. The badge starts hidden; setTextViewName puts text in it and
 * shows it, or hides it again when given null or an empty string.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带红点数字的按钮：文字取android:text，setTextViewName设置红点里的数字，空串隐藏红点
 */
public class BtnMyViewPL extends FrameLayout {

    /**
     * Badge view; its text is set only through setTextViewName.
     */
    private final TextView tv_dot;

    public BtnMyViewPL(Context context) {
        this(context, null);
    }

    public BtnMyViewPL(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        // Requests android:text as the only attribute, so index 0 holds that value; the array is
        // recycled right after reading it.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = array.getText(0);
        array.recycle();
        TextView tv_text = new TextView(context);
        tv_text.setText(text);
        tv_text.setGravity(Gravity.CENTER);
        int padding = (int) (14 * density);
        tv_text.setPadding(padding, padding, padding, padding);
        addView(tv_text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv_dot = new TextView(context);
        tv_dot.setTextColor(Color.WHITE);
        tv_dot.setTextSize(11);
        tv_dot.setGravity(Gravity.CENTER);
        // The 18dp minimum width matches the 18dp height, so a one-character count draws as a
        // circle and longer text stretches into a pill.
        tv_dot.setMinWidth((int) (18 * density));
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.RED);
        // A corner radius of 9dp is half the badge height, which rounds both ends fully.
        dot.setCornerRadius(9 * density);
        tv_dot.setBackground(dot);
        tv_dot.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (18 * density), Gravity.END | Gravity.TOP);
        params.setMargins(0, (int) (4 * density), (int) (8 * density), 0);
        addView(tv_dot, params);
    }

    public void setTextViewName(String name) {
        tv_dot.setText(name);
        // Null and "" both hide the badge, so callers can clear it by passing either.
        tv_dot.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
    }
}
