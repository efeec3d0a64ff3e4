/*
 * ImageView that can fix its height from its width through a width-to-height ratio and that
 * darkens its drawable while pressed. The ratio comes from a layout attribute in the two-argument
 * constructor or from setRatio, and zero leaves measuring unchanged. Touch handling only applies
 * or clears a colour filter, then defers to ImageView.
 */
package com.solderio.youeryuan.picture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solderio.youeryuan.R;

public class RatioImageView extends ImageView {
    /**
     * 宽高比，0表示 不作用
     */
    private float mRatio = 0;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Ratio comes from styleable index 0; the three-argument constructor does not read it and
        // leaves 0.
        mRatio = a.getFloat(0, 0);
        a.recycle();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置宽高比
     *
     * @param ratio
     */
    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (mRatio != 0) {
            // A 300px width with ratio 1.5 gives an exact height of 200px.
            int heightSize = (int) (mWidthSize / mRatio);
            int newHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // mutate gives this drawable its own state, so the gray MULTIPLY filter does
                    // not darken other drawables that share the same resource.
                    drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            // UP and CANCEL both clear the filter, so a press that ends in a scroll or cancel does
            // not leave the image dark.
            case MotionEvent.ACTION_CANCEL:
                Drawable drawableUp = getDrawable();
                if (drawableUp != null) {
                    drawableUp.mutate().clearColorFilter();
                }
                break;
        }
        // Passing the event on keeps normal click handling, so OnClickListener still fires.
        return super.onTouchEvent(event);
    }
}
