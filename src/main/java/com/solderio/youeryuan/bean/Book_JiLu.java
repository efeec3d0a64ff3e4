/*
 * Holds a flag and a list of trade entries, each with a String time, an int paid_money and an int
 * type.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class Book_JiLu {
    public  int flag;
    public ArrayList<TradeList> tradeList;
    public class TradeList{
        public String insert_time;
        public  int paid_money;
        public  int type;
    }
}
