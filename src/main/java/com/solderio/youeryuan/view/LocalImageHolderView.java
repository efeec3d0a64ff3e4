/*
 * Supplies one banner page: createView makes a single stretched ImageView, and UpdateUI passes the
 * page's string to XImageUtils.display for that view.
 */
package com.solderio.youeryuan.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.solderio.youeryuan.utils.XImageUtils;

/**
 * 轮播图的一页：显示图片地址对应的图片
 */
public class LocalImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        XImageUtils.display(imageView, data);
    }
}
