/*
 * Draws a ring with a faint full-circle track and a solid white arc for the current percentage,
 * sized 40dp unless the parent dictates otherwise. setProgress clamps the value and triggers a
 * redraw, and onDraw recomputes the ring bounds on each pass from the current size.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条（视频下载进度），进度0~100
 */
public class CircularProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Percentage, kept within 0..100 by setProgress.
     */
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Values outside the range are clamped: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Centers the largest square that fits and insets it by one stroke width on each side so
        // the stroke isn't cut off at the edges.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        rect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        paint.setColor(0x66FFFFFF);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(0xFFFFFFFF);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives 360*25/100 = 90
        // degrees, a quarter ring.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, paint);
    }
}
