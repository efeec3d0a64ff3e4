/*
 * Holds a flag and a list of entries, each with a logo URL string, a book name and a bookbhao
 * string.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class Book_RecData {
    public  int flag;
    public ArrayList<Huibenlist> huibenlist;
    public class Huibenlist{
        public String booklogourl;
        public String bookname;
        public String  bookbhao;
    }
}
