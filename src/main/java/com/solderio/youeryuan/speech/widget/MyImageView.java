/*
 * Image view that behaves as AppCompatImageView, except that the two-argument constructor also
 * reads and recycles the NewStarList styled attributes.
 */
package com.solderio.youeryuan.speech.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solderio.youeryuan.R;

public class MyImageView extends AppCompatImageView {
    public MyImageView(Context context) {
        super(context);
    }

    // 读取的样式属性与绘制状态均未被使用
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context.obtainStyledAttributes(attrs, R.styleable.NewStarList).recycle();
        getDrawableState();
    }

    /**
     * Unlike the two-argument constructor, this one reads no styled attributes.
     */
    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
