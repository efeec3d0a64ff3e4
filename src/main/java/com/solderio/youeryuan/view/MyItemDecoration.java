/*
 * Reserves a strip below each item and paints a light gray bar in it across the list's inner
 * width. The strip height is the density rounded to whole pixels, at least one pixel.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView条目之间的分割线
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int dividerHeight;

    public MyItemDecoration(Context context) {
        paint = new Paint();
        paint.setColor(0xFFE5E5E5);
        // Rounds density to the nearest pixel with a floor of 1: a density of 1.5 gives 2, and
        // 0.75 gives 1.
        dividerHeight = Math.max(1, (int) (context.getResources().getDisplayMetrics().density + 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts the bar just below the child's bottom margin, so it fills the offset reserved
            // in getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
