/*
 * Holds a flag and a list of entries, each with one String and two int counts.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class ChuQinData {
    public  int flag;
    public  ArrayList<ChuQin> StudentAttendance;
    public class  ChuQin{
        public  String cqDjsjianStr;
        public  int cqQqtshu;
        public  int cqCqtshu;
    }
}
