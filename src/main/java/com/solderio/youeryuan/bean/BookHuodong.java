/*
 * Holds an activity list response: a flag, a background image and a list of activities, each with
 * images, a title, int flags and a long insert time.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 视听中的活动
 */
public class BookHuodong {
    public int flag;
    public String bgimg;
    public ArrayList<Activity> activity;

    public class Activity {
        public String activitycontentimg;// 活动界面的活动背景图片
        public String activitytitle;// 活动的名字
        public String activitylogo;// 活动的图标
        public int id;// 活动的id
        public long inserttime;// 活动添加的时间
        public int isshowchart;// 活动的图表是否显示（0表示不显示，1表示显示）

        public int canseegift; // 父母是否可以见到该活动的礼物和首页的活动
        public String activitytype;
    }
}
