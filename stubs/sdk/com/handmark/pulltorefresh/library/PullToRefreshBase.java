/*
 * Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library; Maven Central
 * serves it only as sources): a vertical layout holding the refreshable view between a header and
 * a footer label. Dragging down while the view shows its start (or up while it shows its end, in
 * Mode.BOTH) past a threshold and letting go calls the OnRefreshListener2; the label then says the
 * list is loading until the caller's onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode also has DISABLED, PULL_FROM_END and MANUAL_REFRESH_ONLY; here there are
     * only these two, so pulling up from the end can't be chosen on its own.
     */
    public enum Mode {
        /** pull down from the start only (the default) */
        PULL_FROM_START,
        /** pull down from the start and up from the end */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    /** 1: pulling from the start, -1: from the end, 0: not pulling */
    private int mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Unlike the library, where the content slides with the finger and the threshold is the
        // header's height, nothing moves here. Only a label appears, and a release counts once the
        // finger is 96 dp from where it went down, for example 288 px at density 3.
        mThreshold = (int) (96 * getResources().getDisplayMetrics().density);
        mHeader = label(context);
        mFooter = label(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView label(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        t.setVisibility(GONE);
        return t;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Only the two-way listener is taken. The library also has a setOnRefreshListener overload for
     * the one-way OnRefreshListener.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** The caller has its data: hide the loading label, a new pull may start. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPulling = 0;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private int pullDirection(float dy) {
        if (mRefreshing) {
            return 0;
        }
        if (dy > mTouchSlop && isReadyForPullStart()) {
            return 1;
        }
        if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 0) {
                    mPulling = pullDirection(ev.getY() - mDownY);
                }
                break;
            default:
                break;
        }
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                return !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 0) {
                    mPulling = pullDirection(ev.getY() - mDownY);
                }
                showPull(Math.abs(ev.getY() - mDownY) >= mThreshold);
                return true;
            case MotionEvent.ACTION_UP:
                if (mPulling != 0 && Math.abs(ev.getY() - mDownY) >= mThreshold) {
                    startRefresh();
                } else if (!mRefreshing) {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing) {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    private void showPull(boolean farEnough) {
        if (mPulling == 1) {
            mHeader.setText(farEnough ? "松开刷新" : "下拉刷新");
            mHeader.setVisibility(VISIBLE);
        } else if (mPulling == -1) {
            mFooter.setText(farEnough ? "松开加载更多" : "上拉加载更多");
            mFooter.setVisibility(VISIBLE);
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        TextView label = mPulling == 1 ? mHeader : mFooter;
        label.setText("正在加载...");
        label.setVisibility(VISIBLE);
        if (mListener != null) {
            if (mPulling == 1) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }
}
