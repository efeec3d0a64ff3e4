/*
 * Lays out one comment row: a blue name label at its natural width, followed by the content in
 * gray filling the rest of the row. Each setter updates one label.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.youeryuan.R;

/**
 * 一条评论："名字:" + 内容（内容可带表情）
 */
public class TextMyViewPL extends LinearLayout {

    private final TextView tv_name;
    private final TextView tv_context;

    public TextMyViewPL(Context context) {
        this(context, null);
    }

    public TextMyViewPL(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        tv_name = new TextView(context);
        tv_name.setTextColor(getResources().getColor(R.color.blue));
        addView(tv_name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv_context = new TextView(context);
        tv_context.setTextColor(getResources().getColor(R.color.text_hui));
        // Zero width with weight 1 gives the content all the remaining width, so long text wraps
        // beside the name.
        addView(tv_context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTextViewName(String name) {
        tv_name.setText(name);
    }

    public void setTextViewContext(CharSequence context) {
        // Takes a CharSequence, so styled text such as image spans for emoticons is shown as
        // given.
        tv_context.setText(context);
    }
}
