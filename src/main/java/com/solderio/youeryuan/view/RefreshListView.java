/*
 * Adds a pull-to-refresh header and a loading footer to a ListView, both kept off screen by a
 * negative top padding equal to their measured height. Dragging down from the first row pulls the
 * header in; onTouchEvent moves through the pull, release and refreshing states, and refreshState
 * updates the header and calls onRefresh on entering refreshing. Reaching the last row when
 * scrolling stops or flings shows the footer and calls onLoadMore. Callers end either operation
 * with onRefreshComplete, the only place the refreshing state and the loading flag are cleared.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final int STATE_PULL_REFRESH = 0;// 下拉刷新
    private static final int STATE_RELEASE_REFRESH = 1;// 松开刷新
    private static final int STATE_REFRESHING = 2;// 正在刷新

    /**
     * Header state, one of the three STATE_ constants; refreshState shows the matching label.
     */
    private int mCurrentState = STATE_PULL_REFRESH;
    private LinearLayout mHeaderView;
    private TextView tvTitle;
    private TextView tvTime;
    private ProgressBar pbHeader;
    /**
     * Full header height, measured once; it is both the hiding offset and the pull distance needed
     * before a release refreshes.
     */
    private int mHeaderViewHeight;
    private LinearLayout mFooterView;
    private int mFooterViewHeight;
    /**
     * Raw Y where the current drag started, or -1 when no gesture is being tracked.
     */
    private int startY = -1;
    /**
     * True from showing the footer until onRefreshComplete, which blocks a second onLoadMore.
     */
    private boolean isLoadingMore;
    private OnRefreshListener mListener;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView();
        initFooterView();
    }

    private LinearLayout newBar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // The minimum height is 5 x 12dp = 60dp.
        bar.setMinimumHeight(padding * 5);
        return bar;
    }

    private void initHeaderView() {
        mHeaderView = newBar();
        pbHeader = new ProgressBar(getContext());
        pbHeader.setVisibility(View.GONE);
        mHeaderView.addView(pbHeader);
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        tvTitle = new TextView(getContext());
        tvTitle.setText("下拉刷新");
        tvTime = new TextView(getContext());
        tvTime.setTextSize(12);
        tvTime.setText("最后刷新时间:" + getCurrentTime());
        texts.addView(tvTitle);
        texts.addView(tvTime);
        mHeaderView.addView(texts);
        addHeaderView(mHeaderView);
        // Measuring with 0 specs (UNSPECIFIED) gives the natural height before the view has been
        // laid out.
        mHeaderView.measure(0, 0);
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        // 隐藏头布局
        mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
    }

    private void initFooterView() {
        mFooterView = newBar();
        mFooterView.addView(new ProgressBar(getContext()));
        TextView tv = new TextView(getContext());
        tv.setText("加载中...");
        mFooterView.addView(tv);
        addFooterView(mFooterView);
        mFooterView.measure(0, 0);
        mFooterViewHeight = mFooterView.getMeasuredHeight();
        // 隐藏脚布局
        mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
        // The list is its own scroll listener, which is how it detects the bottom for loading
        // more.
        setOnScrollListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the first move as the start point when no DOWN has set one.
                if (startY == -1) {
                    startY = (int) ev.getRawY();
                }
                // While refreshing, drags scroll the list normally and don't move the header.
                if (mCurrentState == STATE_REFRESHING) {
                    break;
                }
                int dy = (int) ev.getRawY() - startY;
                if (dy > 0 && getFirstVisiblePosition() == 0) {
                    // Halving the drag adds resistance: with a 120px header, a 200px drag gives
                    // padding -20 (still pull), and a 260px drag gives 10, switching to release.
                    int padding = dy / 2 - mHeaderViewHeight;
                    mHeaderView.setPadding(0, padding, 0, 0);
                    // The state checks make refreshState run only when the threshold is crossed,
                    // not on every move.
                    if (padding > 0 && mCurrentState != STATE_RELEASE_REFRESH) {
                        mCurrentState = STATE_RELEASE_REFRESH;
                        refreshState();
                    } else if (padding <= 0 && mCurrentState != STATE_PULL_REFRESH) {
                        mCurrentState = STATE_PULL_REFRESH;
                        refreshState();
                    }
                    // Consuming the move stops the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                // Releasing past the threshold pins the header fully open and starts the refresh;
                // releasing short of it snaps the header back out of view.
                if (mCurrentState == STATE_RELEASE_REFRESH) {
                    mCurrentState = STATE_REFRESHING;
                    mHeaderView.setPadding(0, 0, 0, 0);
                    refreshState();
                } else if (mCurrentState == STATE_PULL_REFRESH) {
                    mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void refreshState() {
        switch (mCurrentState) {
            case STATE_PULL_REFRESH:
                tvTitle.setText("下拉刷新");
                pbHeader.setVisibility(View.GONE);
                break;
            case STATE_RELEASE_REFRESH:
                tvTitle.setText("松开刷新");
                pbHeader.setVisibility(View.GONE);
                break;
            // onRefresh is called here, so it runs each time a release enters this state.
            case STATE_REFRESHING:
                tvTitle.setText("正在刷新...");
                pbHeader.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    mListener.onRefresh();
                }
                break;
        }
    }

    /**
     * 刷新或加载更多结束，收起头布局或脚布局
     *
     * @param success 是否成功，成功时更新最后刷新时间
     */
    public void onRefreshComplete(boolean success) {
        // Ending a load only hides the footer; the header is also reset only if a refresh is
        // running at the same time.
        if (isLoadingMore) {
            mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
            isLoadingMore = false;
            if (mCurrentState != STATE_REFRESHING) {
                return;
            }
        }
        mCurrentState = STATE_PULL_REFRESH;
        tvTitle.setText("下拉刷新");
        pbHeader.setVisibility(View.GONE);
        mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
        if (success) {
            // The time line changes only on success, so a failed refresh keeps showing the
            // previous time.
            tvTime.setText("最后刷新时间:" + getCurrentTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
            // getCount includes the header and footer rows, so the last position is the footer row
            // itself; isLoadingMore prevents repeat calls.
            if (getLastVisiblePosition() == getCount() - 1 && !isLoadingMore) {
                // 显示正在加载的脚布局，并让它展示出来
                mFooterView.setPadding(0, 0, 0, 0);
                // Selecting the last row scrolls so the now-expanded footer is visible.
                setSelection(getCount() - 1);
                isLoadingMore = true;
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    private String getCurrentTime() {
        // Formats the current device time as text for the last-refresh line.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
