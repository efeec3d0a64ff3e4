/*
 * Holds a callback interface that a list calls when it needs its next page.
 */
package com.solderio.youeryuan.huiben.play;

/**
 * 列表的监听接口
 */
public class MyListener {

    /**
     * 列表滑到底部时加载下一页
     */
    public interface OnLoadMoreListener {
        void loadMore();
    }
}
