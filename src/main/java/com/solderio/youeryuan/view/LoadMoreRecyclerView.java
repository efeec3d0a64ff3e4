/*
 * Calls a load-more listener once the last item becomes visible, checking both when a scroll
 * settles and on each downward scroll step. requestedCount remembers the item count a request was
 * made for, so repeated scroll events before new items arrive don't fire again. setCanLoadMore
 * turns the check off, and turning it back on clears that memory.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.huiben.play.MyListener;

/**
 * 滑到最后一条时加载更多的RecyclerView；setCanLoadMore(false)后不再加载
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private MyListener.OnLoadMoreListener onLoadMoreListener;
    private boolean canLoadMore = true;
    // 已为这个条目数请求过下一页，数据追加后条目数变化才再次请求
    private int requestedCount = -1;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward movement (positive dy) checks, so scrolling back up never triggers
                // a load.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        // Works only with a LinearLayoutManager, which provides findLastVisibleItemPosition.
        if (!canLoadMore || onLoadMoreListener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = getLayoutManager().getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Example: with 20 items and position 19 visible, a request fires and requestedCount
        // becomes 20; later checks at 20 items are skipped until appended items change the count.
        // An empty list never fires.
        if (count > 0 && last == count - 1 && count != requestedCount) {
            requestedCount = count;
            onLoadMoreListener.loadMore();
        }
    }

    public void setOnLoadMoreListener(MyListener.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (canLoadMore) {
            // Resetting to -1 lets the current item count trigger a request again.
            requestedCount = -1;
        }
    }
}
