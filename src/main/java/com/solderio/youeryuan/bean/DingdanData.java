/*
 * Holds an int flag and a list of dingDan entries. Each entry has an int xhId, a double xhSskuan,
 * an int xhSliang and otherwise String fields, including the time strings, none of which are
 * parsed here.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class DingdanData {
    public  int flag;
    public ArrayList<dingDan>  PaymentDetail;
    public class dingDan{

        public  int    xhId;
        public  double   xhSskuan;
        public  String  xhYhui;
        public  String  xhBzhu;
        public  String   xhSffshi;

        public String xhJzsjianStr;
        public String xhQssjianStr;
        public  String   xhXming;
        public int xhSliang;

        public  String xhKmu;
        public  String    xhDhao;
        public  String   xhHji;
        public  String   xhSfbzhun;

        public String selectChecked;

    }
}
