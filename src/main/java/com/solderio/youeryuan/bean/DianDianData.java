/*
 * Holds a String flag and two lists: adverts with picture, text, URL and title, and articles with
 * numeric codes and text fields.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class DianDianData {
    /**
     * A String here, unlike the int flags of the other beans, so it is null until assigned and
     * must be compared as text.
     */
    public String flag;
    public ArrayList<AdvertList> advertList;
    public  ArrayList<ArticleList> articleList;
    public class ArticleList{
        public  int agegroup;
        public  int    articlecategory;
        public  String author;
        public  String    articletypename;
        public  String    contents;
        public  String    subtitle;
        public  String    agegroupname;
        public  int    articletype;
        public  String    articlecategoryname;
        public  String    articlesource;
        public  String    url;
        public  String    maintitle;
        public  String    thumbnailurl;
        public  String    hotdegree;
    }
    public class AdvertList{
        public  String show_pic;
        public  String show_desc;
        public  String url;
        public  String title;
    }
}
