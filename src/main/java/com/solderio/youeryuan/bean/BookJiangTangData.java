/*
 * Holds a lecture list response: a flag and a list of lectures, each with category text, host,
 * thumbnail and a long insert time.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 视听美女讲堂
 */

public class BookJiangTangData {
    public int flag;
    public ArrayList<Todayslecture> todayslecture;

    public class Todayslecture {
        public String categorycode;// 活动的多少期
        public String categorydesc;// 讲堂的描述
        public String categoryname;// 讲堂的主题
        public long inserttime;
        public String maker;// 讲堂的主持人
        public String thumbnailimg;
    }
}
