/*
 * Holds a flag and a list of HistoryBookList entries, each with its own Books list. borrowstatus
 * and borrowsuretime appear at both levels as separate fields.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class BookbbagData {
    public  int flag;
    public ArrayList<HistoryBookList> historyBookList;
    public class HistoryBookList{
        public  int     borrowstatus;
        public  String  schoolbagbhao;
        public  long    borrowsuretime;
        public ArrayList<Books> books;
    }
    /**
     * Declared beside HistoryBookList rather than inside it, but still non-static, so creating one
     * needs a BookbbagData instance.
     */
    public class Books{
        public String bookname;
        public String author;
        public String bookcategory;
        public int status;
        public String difcountry;
        public String agegroup;
        public String booklogourl;
        public int borrowstatus;
        public int id;
        public String bookdescimgurl;
        public long borrowsuretime;
        public String bookdesc;
    }
}
