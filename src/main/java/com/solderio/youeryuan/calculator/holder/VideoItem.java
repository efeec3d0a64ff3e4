/*
 * Feed entry that passes type 1 to BaseItem and carries a list of posts, read back through
 * getDongTaiInfo.
 */
package com.solderio.youeryuan.calculator.holder;

import com.solderio.youeryuan.bean.info.DongTaiInfo;

import java.util.ArrayList;

public class VideoItem extends BaseItem {

    private ArrayList<DongTaiInfo> info;

    public VideoItem(ArrayList<DongTaiInfo> info) {
        super(1);
        this.info = info;
    }

    public ArrayList<DongTaiInfo> getDongTaiInfo(){
        return info;
    }
}
