/*
 * A TextView whose setSpacing turns a gap in dp into the em-based letter spacing that Android
 * expects.
 */
package com.solderio.youeryuan.speech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可以设置字间距的TextView
 */
public class ChangeTextViewSpace extends TextView {

    public ChangeTextViewSpace(Context context) {
        super(context);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param spacing 字与字之间的距离，单位dp
     */
    public void setSpacing(int spacing) {
        float px = spacing * getResources().getDisplayMetrics().density;
        // Spacing is given in ems, so pixels are divided by the current text size: 4 dp at density
        // 2 is 8 px, which is 0.25 em at 32 px text.
        setLetterSpacing(px / getTextSize());
    }
}
