/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView (not served as classes): a ListView
 * (built from the same layout attributes, as the library did) that refreshes by pulling.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        // the library's pull header sits in the list as its first, unselectable row: item positions start at 1
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }
}
