package com.solderio.youeryuan.calculator.visibility.items;

import android.view.View;

/**
 * 列表里能被激活的条目（如自动播放的视频），由可见度计算器激活或停用
 */
public interface ListItem {

    /**
     * 条目成为可见面积最大的条目时调用
     */
    void setActive(View newActiveView, int newActiveViewPosition);

    /**
     * 条目不再是激活条目时调用
     */
    void deactivate(View currentView, int position);
}
