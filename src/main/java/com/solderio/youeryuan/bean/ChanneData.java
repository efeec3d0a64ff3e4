/*
 * Holds a flag, several status Strings and a list of Babytv entries, each with connection text
 * fields and its own VideoTime object.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class ChanneData {
    public  int flag;
    public  int installVedio;
    public  String show;
    public  String ErrorMessage;
    public  String accessToken;
    /**
     * This String shares its name with the VideoTime-typed field inside Babytv; the two are
     * unrelated, and neither is copied into the other here.
     */
    public  String videoTime;
    public  String isplay;
    public  String msg;
    public ArrayList<Babytv> BabyTv;
    public class  VideoTime{
        public  String totaltimer;
        public  int id;
        public String surplustimer;
    }
    public class  Babytv{
        public  String channelid;
        public  String bjname;
        public  String liveStream;
        public  String spzhao;
        public  String pport;
        public  String ip;
        public  String bjid;
        public  String onLine;
        public  String videodevicesn;
        public  String spmma;
        public  String spid;
        public VideoTime videoTime;
    }
}
