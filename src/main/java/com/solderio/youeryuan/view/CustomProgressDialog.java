/*
 * Shows a modal loading panel: a rounded dark box holding either a frame animation or a default
 * spinner, with an optional line of text below. The frame animation is started in show and stopped
 * in dismiss, so it runs only while the dialog is on screen. Touches outside the box don't close
 * it.
 */
package com.solderio.youeryuan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solderio.youeryuan.R;

/**
 * 加载对话框：帧动画（没有动画资源时转圈）和提示文字
 */
public class CustomProgressDialog extends Dialog {

    private final TextView tv_content;
    /**
     * Set only when the given resource yields an AnimationDrawable; it stays null for the spinner
     * case and for any other drawable type.
     */
    private AnimationDrawable animation;

    /**
     * @param content 提示文字
     * @param animRes 帧动画资源，0为默认的转圈
     */
    public CustomProgressDialog(Context context, String content, int animRes) {
        super(context, R.style.dialog);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        // A value of 0 means no animation resource, so a platform ProgressBar spinner is used
        // instead.
        if (animRes != 0) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(animRes);
            Drawable drawable = iv.getDrawable();
            // A resource that isn't a frame animation is still shown, just as a still image.
            if (drawable instanceof AnimationDrawable) {
                animation = (AnimationDrawable) drawable;
            }
            layout.addView(iv, new LinearLayout.LayoutParams((int) (60 * density), (int) (60 * density)));
        } else {
            layout.addView(new ProgressBar(context));
        }
        tv_content = new TextView(context);
        tv_content.setTextColor(Color.WHITE);
        tv_content.setPadding(0, padding / 2, 0, 0);
        tv_content.setText(content);
        // Null or empty content hides the text line, so the box holds only the animation.
        tv_content.setVisibility(content == null || content.length() == 0 ? View.GONE : View.VISIBLE);
        layout.addView(tv_content);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        tv_content.setText(content);
        // Unlike the constructor, this makes the text line visible even when the content is empty.
        tv_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        if (animation != null) {
            // Started after super.show, so the animation begins once the dialog is on screen.
            animation.start();
        }
    }

    @Override
    public void dismiss() {
        if (animation != null) {
            animation.stop();
        }
        super.dismiss();
    }
}
