/*
 * Holds an int flag and a list of text entries whose boxed Boolean isRead is null until set.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class DingZhuData {
    public  int flag;
    public ArrayList<DzContext> WhatIHadSaid;
    public class DzContext{

        public  String insertTimeStr;
        public  String contents;
        public  Boolean isRead;
        public  String userName;
        public  String img;
    }
}
