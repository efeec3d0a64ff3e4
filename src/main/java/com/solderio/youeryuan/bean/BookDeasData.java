/*
 * Holds a book list response: a flag and a list of books, each with catalogue text, an int id,
 * owner and stock counts, and a long insert time.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 图书列表的数据
 */

public class BookDeasData {

    public int flag; // 获取是否成功
    public ArrayList<BookList> bookList;

    public class BookList {
        public String agegroup;
        public String author;
        public String bookbhao;
        public String bookcategory;
        public String bookdesc;
        public String bookdescimgurl;
        public String booklogourl;
        public String bookname; // 书名
        public String booktitle;
        public String booktype;
        public String difcountry;
        public String bookhot;
        public int id;// id
        public int owner;// 拥有者
        /**
         * surplusamount and totalamount are independent ints; nothing here keeps the remainder
         * within the total.
         */
        public int surplusamount; // 剩余量
        public int bookconcernamount;
        public int totalamount;
        public long inserttime;// book的写入时间
    }

}
