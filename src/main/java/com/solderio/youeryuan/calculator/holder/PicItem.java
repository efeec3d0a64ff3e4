/*
 * Picture entry for the feed. It tags itself VIEW_TYPE_PICTURE and keeps the whole post list,
 * which PicViewHolder indexes by row position.
 */
package com.solderio.youeryuan.calculator.holder;

import com.solderio.youeryuan.bean.info.DongTaiInfo;

import java.util.ArrayList;

/**
 * 图片数据Item
 */
public class PicItem extends BaseItem {
    private ArrayList<DongTaiInfo> info;

    public PicItem(ArrayList<DongTaiInfo> info) {
        super(VIEW_TYPE_PICTURE);//调用基类构造方法
        this.info=info;
    }

    public ArrayList<DongTaiInfo> getDongTaiInfo() {
        return info;
    }
}
