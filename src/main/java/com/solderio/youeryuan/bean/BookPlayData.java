/*
 * Holds a flag, a single First item and a list of DetailList items, all as public fields. The only
 * behaviour is DetailList's stat accessors.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class BookPlayData {
    public  int flag;
    public  First first;
    public ArrayList<DetailList> detailList;
    /**
     * A non-static inner class, so creating one directly needs an enclosing instance, as in
     * outer.new DetailList().
     */
    public class DetailList{
        public  int id;
        public  String description;
        public  long inserttime;

        public void setStat(Boolean stat) {
            this.stat = stat;
        }

        /**
         * Returns the boxed Boolean, which is null when never set; unboxing that into a boolean
         * throws NullPointerException.
         */
        public Boolean getStat() {
            return stat;
        }

        public  Boolean stat;
        public  String playurl;
        public  String schoolroomname;
        public  String title;
        public  String thumbnailimg;
    }
    public class  First{
        public  String title;
        public  int id;
        public  String description;
        public  long inserttime;
        public  String playurl;
        public  String schoolroomname;
        public  String thumbnailimg;
    }
}
