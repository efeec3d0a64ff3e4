/*
 * Maps each list view type to a holder class and its layout, inflating the layout against the
 * parent and passing the activity along.
 */
package com.solderio.youeryuan.calculator.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderio.youeryuan.R;

/**
 * 按条目类型（图片、视频、文字）生成动态列表的ViewHolder
 */
public class ViewHolderFactory {

    public static BaseViewHolder buildViewHolder(ViewGroup parent, int viewType, Activity activity) {
        switch (viewType) {
            case BaseItem.VIEW_TYPE_PICTURE:
                return new PicViewHolder(inflate(parent, R.layout.list_item_dt_pic), activity);
            case BaseItem.VIEW_TYPE_VIDEO:
                return new VideoViewHolder(inflate(parent, R.layout.list_item_dt_video), activity);
            case BaseItem.VIEW_TYPE_TEXT:
                return new TextViewHolder(inflate(parent, R.layout.list_item_dt_text), activity);
            default:
                // Any other type throws, so each new BaseItem type needs a case here.
                throw new IllegalArgumentException("unknown view type " + viewType);
        }
    }

    private static View inflate(ViewGroup parent, int layout) {
        // With attachToRoot false, the parent's layout params apply, but the view is not added to
        // the parent here.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
