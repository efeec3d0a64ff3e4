/*
 * Holds a flag and a list of damage entries, each with an int damagedegree, text fields and a long
 * insert time.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class BookPoSunData {
    public  int flag;
    public  ArrayList<DamageList> damageList;
    public class DamageList{
        public  int damagedegree;
        public  String  damagedesc;
        public  String bookname;
        public  String damageimg;
        public  long inserttime;
    }
}
