/*
 * Stand-in for ViewPagerIndicator's TitlePageIndicator (androidx ViewPager; see PageIndicator):
 * shows the current page's title (the adapter's getPageTitle) in the middle, the previous and the
 * next one at the sides; a tap on a side turns to that page.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends View implements PageIndicator {

    private final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintText.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        mPaintText.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private CharSequence title(int i) {
        CharSequence t = mViewPager.getAdapter().getPageTitle(i);
        return t == null ? "" : t;
    }

    /**
     * The scroll offset is only handed on, so the titles stay put during a swipe and jump at
     * onPageSelected. The library's TitlePageIndicator slides them with the offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaintText.getFontMetrics();
        int h = (int) (fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom() + (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * Draws only the three titles, with no footer line or indicator under the current one, unlike
     * the library's, which draws both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float y = getHeight() / 2f - (mPaintText.descent() + mPaintText.ascent()) / 2f;
        for (int i = Math.max(0, mCurrentPage - 1); i <= Math.min(count - 1, mCurrentPage + 1); i++) {
            boolean current = i == mCurrentPage;
            mPaintText.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mPaintText.setColor(current ? 0xFFFFFFFF : 0xAAFFFFFF);
            canvas.drawText(title(i).toString(), getWidth() / 2f + (i - mCurrentPage) * getWidth() / 3f, y, mPaintText);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int count = mViewPager.getAdapter().getCount();
            if (ev.getX() < getWidth() / 3f && mCurrentPage > 0) {
                mViewPager.setCurrentItem(mCurrentPage - 1);
            } else if (ev.getX() > getWidth() * 2f / 3f && mCurrentPage < count - 1) {
                mViewPager.setCurrentItem(mCurrentPage + 1);
            }
        }
        return true;
    }
}
