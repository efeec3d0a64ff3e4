/*
 * Groups a list of Shengyoulist entries, one ActivityData object, several String fields and an int
 * flag. The nested types are non-static, and only Shengyoulist has accessors, for praisecount and
 * isPraise.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class BookRecordData {
    public ArrayList<Shengyoulist> shengyoulist;
    public ActivityData activityData;
    public  String begintime;
    public  String canMakeStories;
    public  String madeStories;
    public  String defaultImg;
    public  int    flag;
    public class Shengyoulist{
        public String bookname;
        public String bookdesc;
        public String bji;
        public String audiourl;
        public int  sid;
        public String  speakername;
        public long  inserttime;
        /**
         * A boxed Boolean, so it may be null as well as true or false, and unboxing a null throws
         * NullPointerException.
         */
        public  Boolean  candelete;
        public int bookid;
        public String booklogourl;
        public String activitytitle;

        public int getPraisecount() {
            return praisecount;
        }

        public void setPraisecount(int praisecount) {
            this.praisecount = praisecount;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        /**
         * The accessors above can reach these fields even though they are declared later. Both
         * fields are also public, so callers can bypass the getters.
         */
        public int praisecount;
        public String isPraise;
    }
    public class ActivityData {
        public int id;
        public String activitylogo;
        public String activitycontentimg;
        public String  activitytitle;
        public String  activitytype;
        public String  defaultImg;
    }
}
