/*
 * Carries a class photo album response: a flag and a list of album entries, each with the
 * teacher's details, a praise count and replies.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 班级相册的数据
 */
public class BanJiXiangCeData {
    public int flag;
    public ArrayList<BanJiData> ClassAblumInfo;

    @Override
    public String toString() {
        // Prints each entry through BanJiData.toString, so the result is a space followed by the
        // list of pics values; a null list prints " null".
        return " " + ClassAblumInfo;
    }

    public class Tecther {
        public String headImg;
    }

    public class PingLun {
        public String contents;
        public String repalyName;// 回复人的姓名
    }

    public class BanJiData {
        public String insertTimeStr;// 上传时间
        public String pics;// 班级相册的图片连接
        public String teacherName;// 老师姓名
        public int id;// 相册的ID
        public int praiseCount;// 赞的个数
        public Tecther teacherInfo; // 老师头像
        public ArrayList<PingLun> myReplayClassphotoalbum;

        @Override
        public String toString() {
            return pics;
        }
    }
}
