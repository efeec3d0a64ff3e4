/*
 * Stand-in for Android-PullToRefresh's PullToRefreshAdapterViewBase (not served as classes): a
 * pull-to-refresh list/grid; its start/end is reached when the first/last item shows whole.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T v = getRefreshableView();
        if (v.getCount() == 0 || v.getChildCount() == 0) {
            return true;
        }
        View first = v.getChildAt(0);
        return v.getFirstVisiblePosition() == 0 && first.getTop() >= v.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T v = getRefreshableView();
        if (v.getCount() == 0 || v.getChildCount() == 0) {
            return true;
        }
        View last = v.getChildAt(v.getChildCount() - 1);
        return v.getLastVisiblePosition() == v.getCount() - 1 && last.getBottom() <= v.getHeight() - v.getPaddingBottom();
    }
}
