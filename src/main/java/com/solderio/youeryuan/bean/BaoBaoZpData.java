/*
 * Holds a baby works response: a flag plus a list of student name, work name and upload time.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 宝贝作品
 */
public class BaoBaoZpData {
    public int flag;
    public ArrayList<Baobaozp> BabyWork;

    public class Baobaozp {
        public String inserTimeStr;// 作品上传的时间
        public String studentName;// 孩子的姓名
        public String studentWorks;// 作品的名字
    }
}
