/*
 * Stand-in for binioter's GuideView (com.binioter.guideview, jcenter only): shows a dark mask over
 * the activity with a rounded hole around the target view and the components placed beside it; a
 * tap on the mask dismisses it. The listener hears onShown and onDismiss.
 */
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {

    private final GuideBuilder config;
    private MaskView mask;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    public void show(Activity activity) {
        if (mask != null) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        int[] target = new int[2];
        int[] origin = new int[2];
        config.targetView.getLocationInWindow(target);
        decor.getLocationInWindow(origin);
        float pad = config.padding * density;
        RectF hole = new RectF(target[0] - origin[0] - pad, target[1] - origin[1] - pad,
                target[0] - origin[0] + config.targetView.getWidth() + pad,
                target[1] - origin[1] + config.targetView.getHeight() + pad);
        mask = new MaskView(activity, hole, config.corner * density, config.alpha);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : config.components) {
            View v = c.getView(inflater);
            v.setTag(c);
            mask.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    /**
     * This stub's dismiss is private, so a tap on the mask is the only way to close the guide. The
     * library's Guide has a public dismiss() that callers can use.
     */
    private void dismiss() {
        if (mask == null) {
            return;
        }
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    private static final class MaskView extends FrameLayout {
        private final RectF hole;
        private final float corner;
        private final Paint overlay = new Paint();
        private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF hole, float corner, int alpha) {
            super(context);
            this.hole = hole;
            this.corner = corner;
            overlay.setColor(Color.argb(alpha, 0, 0, 0));
            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setClickable(true);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                Component c = (Component) v.getTag();
                int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
                float x, y;
                int anchor = c.getAnchor(), fit = c.getFitPosition();
                if (anchor == 1 || anchor == 2 || anchor == 5) {
                    x = anchor == 1 ? hole.left - w : anchor == 2 ? hole.right : hole.centerX() - w / 2f;
                    y = fit == 16 ? hole.top : fit == 32 ? hole.bottom - h : hole.centerY() - h / 2f;
                } else {
                    y = anchor == 3 ? hole.bottom : hole.top - h;
                    x = fit == 16 ? hole.left : fit == 32 ? hole.right - w : hole.centerX() - w / 2f;
                }
                x += c.getXOffset() * density;
                y += c.getYOffset() * density;
                v.layout((int) x, (int) y, (int) x + w, (int) y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlay);
            canvas.drawRoundRect(hole, corner, corner, eraser);
            canvas.restoreToCount(save);
        }
    }
}
