/*
 * Lets a RecyclerView inside a scrolling parent take the full height of its items, and leaves
 * scrolling to the parent by disabling nested scrolling.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌套在ScrollView中的RecyclerView，高度按全部条目计算，由外层负责滑动
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 没有给定确切高度时，按所有条目的高度展开
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            // The size is MAX_VALUE shifted right by two so it fits the bits a MeasureSpec keeps
            // for size; an EXACTLY height is left as given.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
