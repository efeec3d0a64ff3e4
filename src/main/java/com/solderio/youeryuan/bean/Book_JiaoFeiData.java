/*
 * Holds a flag, one MarginCash object and a list of VipkPriceList entries. Prices are ints in both
 * nested types, and the unit text is kept beside them in separate Strings.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class Book_JiaoFeiData {
    public  int flag;
    public MarginCash marginCash;
    public ArrayList<VipkPriceList> vipkPriceList;
    public class  VipkPriceList{
        public int id;
        public int count;
        public int price;
        public String part_code;
        public long time;
        public String unit;
        public String price_unit;
        public String main_code;
    }
    public class MarginCash{
        public String unit;
        public String desc;
        public int ispay;
        public int price;

    }
}
