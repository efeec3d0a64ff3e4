/*
 * Stops the refresh layout from taking a gesture once it turns horizontal, leaving it to child
 * views such as a banner. dragHorizontal is decided per gesture: it is cleared on down and on up
 * or cancel, and set once horizontal travel passes the touch slop and exceeds vertical travel.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 只响应竖直方向下拉的SwipeRefreshLayout，横向滑动（轮播图）交给子控件
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Platform distance a finger must move before the movement counts as a drag.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean dragHorizontal;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is horizontal, every later move in it is left to the children.
                if (dragHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Both conditions are needed: a move of 20px across and 30px down stays with the
                // refresh layout even when it is past the slop.
                if (dx > touchSlop && dx > dy) {
                    dragHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
