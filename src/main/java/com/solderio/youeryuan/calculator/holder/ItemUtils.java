/*
 * Turns a list of posts into list entries, one entry per post in the same order, and picks each
 * entry's kind from that post's pics string.
 */
package com.solderio.youeryuan.calculator.holder;

import android.text.TextUtils;

import com.solderio.youeryuan.bean.info.DongTaiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 按动态内容生成列表Item
 */
public class ItemUtils {

    private ArrayList<DongTaiInfo> info;

    /**
     * 根据每条动态的图片字段生成list数据的方法
     * @return
     */
    public static List<BaseItem> generateMockData(ArrayList<DongTaiInfo> info) {
        // Each entry gets the whole info list, not one post, so a holder later selects its post by
        // the row position.
        List<BaseItem> items = new ArrayList<>();

        // The entry order must match the list order, because PicViewHolder reads
        // dongTaiInfo.get(position).
        for (int i=0;i<info.size();i++){

            String pics = info.get(i).getPics();
            System.out.println("getPics"+pics);
            // For example, pics "" gives a TextItem, "a.mp4,b.jpg" gives a VideoItem because
            // ".mp4" appears anywhere in it, and "a.jpg,b.jpg" gives a PicItem.
            if (TextUtils.isEmpty(pics)) {
                TextItem textItem = new TextItem(info);
                items.add(textItem);
            }else {
                    if(pics.contains(".mp4")){
                        VideoItem videoItem = new VideoItem(info);
                        items.add(videoItem);
                    }
                else {
                        PicItem pictureItem = new PicItem(info);
                    items.add(pictureItem);
                }
            }

        }

        return items;
    }


}
