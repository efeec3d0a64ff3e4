/*
 * Describes the detail response for one book: a success flag, whether the user has already
 * collected and praised it, the book's info and its comment list. Most fields are public and also
 * have accessors, while commentList is private and reachable only through getCommentList and
 * setCommentList. BookInfo and CommentList are inner classes, so each instance is tied to an
 * enclosing BookContentData.
 */
package com.solderio.youeryuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点击书本，返回的书本信息
 */
public class BookContentData {
    public int flag;// 数据获取是否成功
    public boolean isCollection;// 是否点击过收藏
    public boolean isPraise; // 点击赞的时候
    /**
     * Null until set; getBookInfo returns the same instance that was stored.
     */
    public BookInfo bookInfo;

    public ArrayList<CommentList> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<CommentList> commentList) {
        this.commentList = commentList;
    }

    /**
     * Declared after its accessors. It is null until set, and getCommentList returns the stored
     * list itself.
     */
    private ArrayList<CommentList> commentList;// 评论内容的数据

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * The getter and setter use different stems, getisCollection and setCollection; isPraise
     * follows the same pattern with getisPraise and setPraise.
     */
    public boolean getisCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public boolean getisPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * Only some fields have accessors: author, bookprice and playurl are read through the public
     * fields.
     */
    public class BookInfo {

        public String agegroup;
        public String author;
        public String bookcategory;
        public String bookdesc;
        public String bookdescimgurl; // 图书描述图片路径
        public String booklogourl;// 图书封面图片路径
        public String bookname; // 书本的名字
        /**
         * A boxed Double, so it is null when no price was set; unboxing null throws
         * NullPointerException.
         */
        public Double bookprice;
        public String booktitle;// 书名
        /**
         * The three counts are ints with no checks, so they start at 0 and accept any value.
         */
        public int collect_count;// 收藏次数
        public String difcountry;// 出版地点
        /**
         * A long here, unlike the String inserttime in BookHuDongData; no unit is applied in this
         * class.
         */
        public long inserttime;// 书本上传的时间
        public String playurl;// 播放链接
        public int praise_count;// 点赞的次数
        public int surf_count; // 浏览次数

        public String getAgegroup() {
            return agegroup;
        }

        public void setAgegroup(String agegroup) {
            this.agegroup = agegroup;
        }

        public String getBookcategory() {
            return bookcategory;
        }

        public void setBookcategory(String bookcategory) {
            this.bookcategory = bookcategory;
        }

        public String getBookdesc() {
            return bookdesc;
        }

        public void setBookdesc(String bookdesc) {
            this.bookdesc = bookdesc;
        }

        public String getBookdescimgurl() {
            return bookdescimgurl;
        }

        public void setBookdescimgurl(String bookdescimgurl) {
            this.bookdescimgurl = bookdescimgurl;
        }

        public String getBooklogourl() {
            return booklogourl;
        }

        public void setBooklogourl(String booklogourl) {
            this.booklogourl = booklogourl;
        }

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getBooktitle() {
            return booktitle;
        }

        public void setBooktitle(String booktitle) {
            this.booktitle = booktitle;
        }

        public String getDifcountry() {
            return difcountry;
        }

        public void setDifcountry(String difcountry) {
            this.difcountry = difcountry;
        }

        public int getSurf_count() {
            return surf_count;
        }

        public void setSurf_count(int surf_count) {
            this.surf_count = surf_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public long getInserttime() {
            return inserttime;
        }

        public void setInserttime(long inserttime) {
            this.inserttime = inserttime;
        }
    }

    /**
     * Comment entry. It implements Serializable, but as an inner class it holds a reference to the
     * enclosing BookContentData.
     */
    public class CommentList implements Serializable {
        public String Name;// 用户姓名
        public String contents;// 发言内容
        public String headImg;// 用户头像
        /**
         * Kept as a long next to the text fields; formatting is left to the caller.
         */
        public long time;// 用户发言时间

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }


}
