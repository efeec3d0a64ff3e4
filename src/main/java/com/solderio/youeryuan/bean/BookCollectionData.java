/*
 * Holds a favourite-books response: a flag and a list of collected books, each with descriptive
 * strings, an int bookid and a long time.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 书本收藏的数据
 */
public class BookCollectionData {

    public int flag;
    public ArrayList<MyCollectionBooks> myCollectionBooks;

    public class MyCollectionBooks{
        public String bookcategory;
        public String booklogourl;
        public String author;
        public String bookdesc;
        public String bookname;
        public String difcountry;
        public int bookid;
        public long time;
        public String agegroup;
        public String bookdescimgurl;

    }
}
