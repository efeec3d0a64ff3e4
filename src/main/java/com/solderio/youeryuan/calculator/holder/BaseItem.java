/*
 * Base type for feed list entries. Each entry has a view type (0 picture, 1 video, 2 text) that is
 * fixed in the constructor and read back through getViewType.
 */
package com.solderio.youeryuan.calculator.holder;

/**
 * 朋友圈基类
 */
public abstract class BaseItem {
    public static final int VIEW_TYPE_PICTURE = 0;//图片
    public static final int VIEW_TYPE_VIDEO = 1;//视频
    public static final int VIEW_TYPE_TEXT = 2;//文字
    private final int mViewType;

    public BaseItem(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

}
