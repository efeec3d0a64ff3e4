/*
 * Keeps at most one ListItem active at a time in a ListView. When scrolling stops,
 * onScrollStateIdle measures how much of each visible child is on screen and activates the item
 * with the largest share, provided it reaches ACTIVE_PERCENTS. While scrolling, onScrolled only
 * checks the current item and deactivates it once less than half of it shows. mActiveItem,
 * mActiveView and mActivePosition change together, and deactivateCurrent clears all three, so the
 * old item gets deactivate before a new one gets setActive.
 */
package com.solderio.youeryuan.calculator.visibility.calculator;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

import com.solderio.youeryuan.calculator.visibility.items.ListItem;
import com.solderio.youeryuan.calculator.visibility.scroll.ItemsProvider;
import com.solderio.youeryuan.calculator.visibility.scroll.ListViewItemPositionGetter;

/**
 * 同一时间只激活一个条目：列表停止滚动时激活可见面积最大的条目（至少一半可见），
 * 滚动中激活的条目大半移出屏幕时停用它
 */
public class SingleListViewItemActiveCalculator {

    /**
     * Threshold in percent of a view's own height; the idle scan starts its best score one below
     * it, so an item needs at least 50 to win.
     */
    private static final int ACTIVE_PERCENTS = 50;

    private final ItemsProvider mItemsProvider;
    private final ListViewItemPositionGetter mPositionGetter;
    /**
     * Reused scratch rectangle for getLocalVisibleRect, so a measurement allocates nothing.
     */
    private final Rect mRect = new Rect();
    private ListItem mActiveItem;
    private View mActiveView;
    /**
     * -1 means no item is active.
     */
    private int mActivePosition = -1;

    public SingleListViewItemActiveCalculator(ItemsProvider itemsProvider, ListViewItemPositionGetter positionGetter) {
        mItemsProvider = itemsProvider;
        mPositionGetter = positionGetter;
    }

    /**
     * 滚动状态变化时调用
     */
    public void onScrolled(int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            onScrollStateIdle();
        } else if (mActiveItem != null && getVisibilityPercents(mActiveView) < ACTIVE_PERCENTS) {
            deactivateCurrent();
        }
    }

    /**
     * 列表停止滚动时调用
     */
    public void onScrollStateIdle() {
        if (mItemsProvider.listItemSize() == 0) {
            return;
        }
        ListItem mostVisible = null;
        View mostVisibleView = null;
        int mostVisiblePosition = -1;
        // Starting at 49 and comparing with strict greater-than means ties go to the upper child;
        // for example, two children both at 80 percent pick the first one.
        int maxPercents = ACTIVE_PERCENTS - 1;
        int first = mPositionGetter.getFirstVisiblePosition();
        for (int i = 0; i < mPositionGetter.getChildCount(); i++) {
            View view = mPositionGetter.getChildAt(i);
            // Child i maps to adapter position first + i, header rows included; rows whose
            // provider returns null cannot be activated and are skipped.
            ListItem item = mItemsProvider.getListItem(first + i);
            int percents = getVisibilityPercents(view);
            if (item != null && percents > maxPercents) {
                maxPercents = percents;
                mostVisible = item;
                mostVisibleView = view;
                mostVisiblePosition = first + i;
            }
        }
        // Same item at the same position: it stays active rather than being deactivated and
        // re-activated.
        if (mostVisible == mActiveItem && mostVisiblePosition == mActivePosition) {
            return;
        }
        deactivateCurrent();
        if (mostVisible != null) {
            mActiveItem = mostVisible;
            mActiveView = mostVisibleView;
            mActivePosition = mostVisiblePosition;
            mostVisible.setActive(mostVisibleView, mostVisiblePosition);
        }
    }

    private void deactivateCurrent() {
        if (mActiveItem != null) {
            mActiveItem.deactivate(mActiveView, mActivePosition);
        }
        mActiveItem = null;
        mActiveView = null;
        mActivePosition = -1;
    }

    /**
     * 条目View在屏幕上可见部分占自身高度的百分比
     */
    private int getVisibilityPercents(View view) {
        if (view == null || view.getHeight() == 0 || !view.getLocalVisibleRect(mRect)) {
            return 0;
        }
        // Visible pixels over full height; for example, 150 of 300 on screen gives 50. Integer
        // division rounds down, so 149 gives 49 and fails the threshold.
        return mRect.height() * 100 / view.getHeight();
    }
}
