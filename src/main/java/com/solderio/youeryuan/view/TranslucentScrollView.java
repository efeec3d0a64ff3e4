/*
 * Reports a title-bar opacity on every scroll change, rising linearly from 0 at the top to 1 once
 * the view has scrolled a third of the screen height.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑动时通知标题栏的透明度：顶部为0，滑过屏幕高度的三分之一后为1
 */
public class TranslucentScrollView extends ScrollView {

    /**
     * Optional; with no listener set, scrolling does no extra work.
     */
    private TranslucentListener translucentListener;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTranslucent(TranslucentListener translucentListener) {
        this.translucentListener = translucentListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (translucentListener != null) {
            float distance = getResources().getDisplayMetrics().heightPixels / 3f;
            // Example: on a 1920px-tall screen the distance is 640, so a scrollY of 320 gives 0.5,
            // and anything past 640 stays at 1.
            float alpha = Math.max(0f, Math.min(1f, getScrollY() / distance));
            translucentListener.onTranslucent(alpha);
        }
    }

    public interface TranslucentListener {
        /**
         * @param alpha 0~1，0为完全透明
         */
        void onTranslucent(float alpha);
    }
}
