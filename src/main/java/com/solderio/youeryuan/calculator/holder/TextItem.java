/*
 * Text-only feed entry tagged VIEW_TYPE_TEXT. It holds the same full post list as the other
 * entries, reached through getDongTaiInfo.
 */
package com.solderio.youeryuan.calculator.holder;

import com.solderio.youeryuan.bean.info.DongTaiInfo;

import java.util.ArrayList;

public class TextItem extends BaseItem {
    private ArrayList<DongTaiInfo> info;

    public TextItem(ArrayList<DongTaiInfo> info) {
        super(VIEW_TYPE_TEXT);
        this.info=info;
    }

    public ArrayList<DongTaiInfo> getDongTaiInfo() {
        return info;
    }
}
