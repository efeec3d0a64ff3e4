/*
 * Draws three copies of one star bitmap as a horizontal row centred in the view, with star size
 * and gap fixed in dp when the view is built.
 */
package com.solderio.youeryuan.speech.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solderio.youeryuan.R;

/**
 * 一排三颗星（课程详情页的装饰）
 */
public class StarList extends View {

    private static final int COUNT = 3;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap star;
    private final int starSize;
    /**
     * This is the gap between stars, not the View's own padding, which onMeasure adds separately.
     */
    private final int padding;

    public StarList(Context context) {
        this(context, null);
    }

    public StarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        star = BitmapFactory.decodeResource(getResources(), R.drawable.speech_star_light);
        float density = getResources().getDisplayMetrics().density;
        starSize = (int) (20 * density);
        padding = (int) (4 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star reserves its size plus one gap, plus one extra gap: at density 2 that is 3 ×
        // (40 + 8) + 8 = 152 px, plus the View's padding.
        int width = COUNT * (starSize + padding) + padding + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect src = new Rect(0, 0, star.getWidth(), star.getHeight());
        // The drawn row has gaps only between stars, 3 × 48 − 8 = 136 px at density 2, and it is
        // centred across the full width.
        int total = COUNT * (starSize + padding) - padding;
        float left = (getWidth() - total) / 2f;
        float top = (getHeight() - starSize) / 2f;
        for (int i = 0; i < COUNT; i++) {
            float x = left + i * (starSize + padding);
            canvas.drawBitmap(star, src, new RectF(x, top, x + starSize, top + starSize), paint);
        }
    }
}
