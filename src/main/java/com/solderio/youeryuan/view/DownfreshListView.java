/*
 * Reuses RefreshListView unchanged; its nested listener type extends the parent's, so
 * implementations of it can be passed to setOnRefreshListener.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的ListView，用法同RefreshListView
 */
public class DownfreshListView extends RefreshListView {

    public DownfreshListView(Context context) {
        super(context);
    }

    public DownfreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener extends RefreshListView.OnRefreshListener {
    }
}
