/*
 * Wraps the course list response: an int flag plus a list of TodayCourseListBean entries. Each
 * entry is a plain JavaBean of strings, ints and a long timestamp, with getters and setters that
 * store and return values unchanged. The sample response below shows string fields that are
 * sometimes empty and sometimes null, so every String getter here can return null and callers must
 * check before use.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

public class JiangTangData {



    /**
     * flag : 0
     * todayCourseList : [{"title":"","istodayschoolroom":0,"inserttime":1,"id":0,"playurl":"","description":"","classroom":"中班","bakdescription":"s","thumbnailimg":"","bakthumbnailimg":"[]","speakername":"","themename":"","surf_count":0,"jicount":0},{"title":"小朋友们应该知道那些禁忌（一）","istodayschoolroom":0,"inserttime":1462608000000,"id":1,"playurl":"","description":"小朋友们应该知道那些禁忌（二）","classroom":"小班","bakdescription":"asdasd","thumbnailimg":"{\\\"actual\\\":\\\"\\\",\\\"thumbnailheight\\\":\\\"60\\\",\\\"thumbnailwidth\\\":\\\"60\\\"}","bakthumbnailimg":"","speakername":"","themename":"","surf_count":40,"jicount":10},{"title":null,"istodayschoolroom":0,"inserttime":1461635170,"id":11,"playurl":null,"description":null,"classroom":"大班","bakdescription":null,"thumbnailimg":null,"bakthumbnailimg":null,"speakername":null,"themename":"","surf_count":0,"jicount":0},{"title":null,"istodayschoolroom":0,"inserttime":1461635170,"id":12,"playurl":null,"description":null,"classroom":"亲子课程","bakdescription":null,"thumbnailimg":null,"bakthumbnailimg":null,"speakername":null,"themename":"","surf_count":0,"jicount":0}]
     */

    private int flag;
    /**
     * title :
     * istodayschoolroom : 0
     * inserttime : 1
     * id : 0
     * playurl :
     * description :
     * classroom : 中班
     * bakdescription : s
     * thumbnailimg :
     * bakthumbnailimg : []
     * speakername :
     * themename :
     * surf_count : 0
     * jicount : 0
     */

    private List<TodayCourseListBean> todayCourseList;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this bean's data; it is null
     * until set.
     */
    public List<TodayCourseListBean> getTodayCourseList() {
        return todayCourseList;
    }

    public void setTodayCourseList(List<TodayCourseListBean> todayCourseList) {
        this.todayCourseList = todayCourseList;
    }

    /**
     * Static nested bean that can be created without an outer JiangTangData; its field names match
     * the keys of the sample entries.
     */
    public static class TodayCourseListBean {

        private String title;
        /**
         * Holds 0 in every sample entry; nothing here limits it to particular values.
         */
        private int istodayschoolroom;
        /**
         * Must be long: the sample value 1462608000000 is past the int maximum of 2147483647.
         */
        private long inserttime;
        private int id;
        private String playurl;
        private String description;
        /**
         * Plain text label. Sample values differ per entry, and nothing here restricts them to a
         * fixed set.
         */
        private String classroom;
        /**
         * Separate from description. In the sample the two hold different values, so one cannot
         * stand in for the other.
         */
        private String bakdescription;
        /**
         * The sample shows a JSON object with actual, thumbnailheight and thumbnailwidth keys
         * encoded inside this string. Reading those values therefore needs a second parse of the
         * string.
         */
        private String thumbnailimg;
        /**
         * Sample values include [] and an empty string, so this field may hold array text, be
         * empty, or be null.
         */
        private String bakthumbnailimg;
        private String speakername;
        private String themename;
        /**
         * surf_count and jicount are independent ints; sample entries carry 40 and 10, or 0 and 0.
         */
        private int surf_count;
        private int jicount;

        public String getThemename() {
            return themename;
        }

        public void setThemename(String themename) {
            this.themename = themename;
        }

        public int getSurf_count() {
            return surf_count;
        }

        public void setSurf_count(int surf_count) {
            this.surf_count = surf_count;
        }

        public int getJicount() {
            return jicount;
        }

        public void setJicount(int jicount) {
            this.jicount = jicount;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getClassroom() {
            return classroom;
        }

        public void setClassroom(String classroom) {
            this.classroom = classroom;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getBakdescription() {
            return bakdescription;
        }

        public void setBakdescription(String bakdescription) {
            this.bakdescription = bakdescription;
        }

        public long getInserttime() {
            return inserttime;
        }

        public void setInserttime(long inserttime) {
            this.inserttime = inserttime;
        }

        public int getIstodayschoolroom() {
            return istodayschoolroom;
        }

        public void setIstodayschoolroom(int istodayschoolroom) {
            this.istodayschoolroom = istodayschoolroom;
        }

        public String getThumbnailimg() {
            return thumbnailimg;
        }

        public void setThumbnailimg(String thumbnailimg) {
            this.thumbnailimg = thumbnailimg;
        }


        public String getBakthumbnailimg() {
            return bakthumbnailimg;
        }

        public void setBakthumbnailimg(String bakthumbnailimg) {
            this.bakthumbnailimg = bakthumbnailimg;
        }

        public String getSpeakername() {
            return speakername;
        }

        public void setSpeakername(String speakername) {
            this.speakername = speakername;
        }
    }
}
