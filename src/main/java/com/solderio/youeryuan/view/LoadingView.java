/*
 * Animates a ring of eight dots in which one is brightest and the others fade with their distance
 * behind it, the bright spot moving clockwise once every 800 ms. start runs an endless linear
 * animator whose updates set current and redraw; stop cancels it and drops it, and detaching from
 * the window calls stop.
 */
package com.solderio.youeryuan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的转圈小点动画，start()开始，stop()停止
 */
public class LoadingView extends View {

    /**
     * Number of dots in the ring; also the animator's end value and the modulus for current.
     */
    private static final int DOT_COUNT = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    // 当前最亮的小点
    private int current;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF3F9A5B);
    }

    public void start() {
        // A second start while the animation is running is ignored, so no second animator is
        // created.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofInt(0, DOT_COUNT);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator yields 0..8; taking it modulo 8 folds the end value back to 0, so
                // the index stays in 0..7.
                current = (Integer) animation.getAnimatedValue() % DOT_COUNT;
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Dots sit on a circle at 70% of the half-size, and each has a radius of 15% of it.
        float radius = Math.min(cx, cy) * 0.7f;
        float dot = Math.min(cx, cy) * 0.15f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // 离当前点越远越淡
            int distance = (current - i + DOT_COUNT) % DOT_COUNT;
            // Alpha runs from 255 for the current dot down to 255 - 7*200/8 = 80 for the dot just
            // after it; with current 3, dot 2 gets 230.
            paint.setAlpha(255 - distance * 200 / DOT_COUNT);
            double angle = 2 * Math.PI * i / DOT_COUNT;
            // Angle 0 lands at the top, and using sin for x with minus cos for y places later
            // indices clockwise.
            canvas.drawCircle(cx + (float) (radius * Math.sin(angle)), cy - (float) (radius * Math.cos(angle)), dot, paint);
        }
    }
}
