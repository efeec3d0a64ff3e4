/*
 * Draws a row of carrot bitmaps that drop from the top of the view and bounce to rest at the
 * bottom. setCount stores the number and restarts an 800 ms animator from 0 to 1. Each frame
 * writes the value into fraction and invalidates, and onDraw uses fraction for the row's vertical
 * position. The animator is cancelled on detach so it stops redrawing a removed view.
 */
package com.solderio.youeryuan.speech.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.solderio.youeryuan.R;

/**
 * 胡萝卜：setCount(n)后n根胡萝卜从上方落下
 */
public class CarrotAnimView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap carrot;
    private final int carrotSize;
    private int count;
    // 下落的进度，0在顶部，1落到底
    private float fraction = 1f;
    private ValueAnimator animator;

    public CarrotAnimView(Context context) {
        this(context, null);
    }

    public CarrotAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        carrot = BitmapFactory.decodeResource(getResources(), R.drawable.speech_carrot_ic);
        // 48 dp in pixels, so at density 3.0 each carrot is drawn 144 px square.
        carrotSize = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setCount(int count) {
        // Negative counts are clamped to 0, which makes onDraw return without drawing.
        this.count = Math.max(0, count);
        if (animator != null) {
            // Cancelling the old animator means a repeat setCount restarts the drop from the top
            // instead of two animators writing fraction.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is three carrots wide and two high, 432 × 288 px at density 3, which
        // resolveSize then fits to the parent's constraints.
        setMeasuredDimension(resolveSize(carrotSize * 3, widthMeasureSpec), resolveSize(carrotSize * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        Rect src = new Rect(0, 0, carrot.getWidth(), carrot.getHeight());
        float total = count * carrotSize;
        // This centres the row: a width of 432 with two 144 px carrots gives left = (432 − 288) /
        // 2 = 72.
        float left = (getWidth() - total) / 2f;
        // top runs from 0 to the height minus one carrot, and BounceInterpolator dips fraction
        // below 1 mid-fall, which lifts the row for each bounce.
        float top = (getHeight() - carrotSize) * fraction;
        for (int i = 0; i < count; i++) {
            float x = left + i * carrotSize;
            canvas.drawBitmap(carrot, src, new RectF(x, top, x + carrotSize, top + carrotSize), paint);
        }
    }
}
