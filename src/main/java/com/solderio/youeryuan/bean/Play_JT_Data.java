/*
 * Holds a played-lecture response: one TeacherSaidInfoBean for the current item, a list of
 * TeacherSaidListBean entries, and int didPraise and flag values at the top level. The two nested
 * beans share the same set of fields, and the list bean adds its own didPraise and shichang.
 * Per-entry praise state therefore lives in each entry, while the top-level didPraise is kept
 * separately. Every accessor stores or returns its field unchanged, with no checks or conversion.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

public class Play_JT_Data {
    /**
     * Top-level praise marker, separate from TeacherSaidListBean.didPraise; setting one does not
     * change the other.
     */
    private int didPraise;
    /**
     * Primitive int, so it reads 0 until setFlag is called.
     */
    private int flag;
    /**
     * Null until set. getTeacherSaidInfo returns it as stored, so callers must check for null
     * before reading its fields.
     */
    private TeacherSaidInfoBean teacherSaidInfo;
    private List<TeacherSaidListBean> teacherSaidList;

    public int getDidPraise() {
        return didPraise;
    }

    public void setDidPraise(int didPraise) {
        this.didPraise = didPraise;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public TeacherSaidInfoBean getTeacherSaidInfo() {
        return teacherSaidInfo;
    }

    public void setTeacherSaidInfo(TeacherSaidInfoBean teacherSaidInfo) {
        this.teacherSaidInfo = teacherSaidInfo;
    }

    /**
     * Returns the list reference itself, so callers share and can modify the bean's list.
     */
    public List<TeacherSaidListBean> getTeacherSaidList() {
        return teacherSaidList;
    }

    public void setTeacherSaidList(List<TeacherSaidListBean> teacherSaidList) {
        this.teacherSaidList = teacherSaidList;
    }

    /**
     * Static nested bean for the current item. TeacherSaidListBean has the same fields, but the
     * two types are unrelated by inheritance, so values move between them only by copying field by
     * field.
     */
    public static class TeacherSaidInfoBean {
        private String schoolroomname;
        private String playurl;
        /**
         * The speaker id is kept as a String here, so matching it against an int id needs a
         * conversion.
         */
        private String speakerid;
        private String title;
        private String description;
        /**
         * Long timestamp field; an int would overflow for values past 2147483647.
         */
        private long inserttime;
        private String thumbnailimg;
        private String speakername;
        private String themename;
        /**
         * surf_count and praisecount are plain ints with no bounds; their setters accept any
         * value, including negatives.
         */
        private int surf_count;
        private int praisecount;
        /**
         * Image path string held exactly as set; no address is built from it here.
         */
        private String headImg;
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSchoolroomname() {
            return schoolroomname;
        }

        public void setSchoolroomname(String schoolroomname) {
            this.schoolroomname = schoolroomname;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

        public String getSpeakerid() {
            return speakerid;
        }

        public void setSpeakerid(String speakerid) {
            this.speakerid = speakerid;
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

        public long getInserttime() {
            return inserttime;
        }

        public void setInserttime(long inserttime) {
            this.inserttime = inserttime;
        }

        public String getThumbnailimg() {
            return thumbnailimg;
        }

        public void setThumbnailimg(String thumbnailimg) {
            this.thumbnailimg = thumbnailimg;
        }

        public String getSpeakername() {
            return speakername;
        }

        public void setSpeakername(String speakername) {
            this.speakername = speakername;
        }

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

        public int getPraisecount() {
            return praisecount;
        }

        public void setPraisecount(int praisecount) {
            this.praisecount = praisecount;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }

    /**
     * Static nested bean for each list entry. It repeats TeacherSaidInfoBean's fields and adds
     * didPraise and shichang.
     */
    public static class TeacherSaidListBean {
        private int id;
        private String schoolroomname;
        private String playurl;
        /**
         * A String speaker id, the same as in TeacherSaidInfoBean, so ids from the two types can
         * be compared with equals.
         */
        private String speakerid;
        private String title;
        private String description;
        /**
         * Long, like TeacherSaidInfoBean.inserttime, so values copied between the two types need
         * no narrowing.
         */
        private long inserttime;
        private String thumbnailimg;
        private String speakername;
        private String themename;
        private int surf_count;
        private int praisecount;
        private String headImg;
        /**
         * Per-entry praise marker as an int. It reads 0 until set and is independent of
         * Play_JT_Data.didPraise.
         */
        private int didPraise;
        /**
         * Held as a String, so any arithmetic on it needs parsing first; nothing here checks its
         * format.
         */
        private String shichang;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSchoolroomname() {
            return schoolroomname;
        }

        public void setSchoolroomname(String schoolroomname) {
            this.schoolroomname = schoolroomname;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

        public String getSpeakerid() {
            return speakerid;
        }

        public void setSpeakerid(String speakerid) {
            this.speakerid = speakerid;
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

        public long getInserttime() {
            return inserttime;
        }

        public void setInserttime(long inserttime) {
            this.inserttime = inserttime;
        }

        public String getThumbnailimg() {
            return thumbnailimg;
        }

        public void setThumbnailimg(String thumbnailimg) {
            this.thumbnailimg = thumbnailimg;
        }

        public String getSpeakername() {
            return speakername;
        }

        public void setSpeakername(String speakername) {
            this.speakername = speakername;
        }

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

        public int getPraisecount() {
            return praisecount;
        }

        public void setPraisecount(int praisecount) {
            this.praisecount = praisecount;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getShichang() {
            return shichang;
        }

        public void setShichang(String shichang) {
            this.shichang = shichang;
        }

        public int getDidPraise() {
            return didPraise;
        }

        public void setDidPraise(int didPraise) {
            this.didPraise = didPraise;
        }
    }
}
