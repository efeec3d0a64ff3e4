/*
 * Thin wrapper over a ListView that exposes only the visible children and the adapter position of
 * the first one, so the calculator can pair child index i with position first + i.
 */
package com.solderio.youeryuan.calculator.visibility.scroll;

import android.view.View;
import android.widget.ListView;

/**
 * 从ListView取可见条目的View和位置
 */
public class ListViewItemPositionGetter {

    private final ListView mListView;

    public ListViewItemPositionGetter(ListView listView) {
        mListView = listView;
    }

    public View getChildAt(int index) {
        return mListView.getChildAt(index);
    }

    public int getChildCount() {
        return mListView.getChildCount();
    }

    public int getFirstVisiblePosition() {
        return mListView.getFirstVisiblePosition();
    }
}
