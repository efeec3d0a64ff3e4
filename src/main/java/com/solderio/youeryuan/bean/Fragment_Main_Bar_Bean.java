/*
 * Models the main-bar response as a JavaBean: a top-level int flag and string fields, one nested
 * activity record, and a list of story entries, each exposed through plain getter and setter
 * pairs. The nested ActivityDataBean and ShengyoulistBean are static, so they can be created on
 * their own without an outer instance. Field names follow the keys of the sample responses in the
 * comments, so renaming a field breaks that correspondence. No accessor checks or converts its
 * value; each getter returns exactly what the matching setter stored, or null for a reference
 * field that was never set.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

public class Fragment_Main_Bar_Bean {


    /**
     * flag : 0
     * madeStories :
     * defaultImg :
     * canMakeStories :
     * activityData : {"id":261,"activitylogo":"","activitytitle":"【绘本Talk】第1集 草房子","activitycontentimg":"","activitytype":"0","defaultImg":""}
     * begintime : 绘本讲述时间：周天20:00
     * shengyoulist : [{"sid":1,"bookbhao":"12345","speakername":"","speakerid":71,"role":1,"classid":0,"audiourl":"","inserttime":1464685454460,"bookname":"十万个为什么","author":"美国科普部门|十万个为什么编辑部","bookcategory":"十万个为什么","bookdesc":"在小朋友刚产生好奇心的年龄与之愉快地互动漫游，调动想象力、建构画面感。远山从不同视角展开的知识分类，带领孩子快速培养起发现万物的乐趣与逻辑。\r\n\r\n适读年龄3-6岁","booklogourl":"1a.jpg","bookdescimgurl":"","bookid":20,"bji":"12-Kindergarden、4-Kindergarden\r\n","activitytitle":"雷锋的故事","candelete":false},{"sid":2,"bookbhao":"12345","speakername":"","speakerid":29,"role":2,"classid":0,"audiourl":"","inserttime":1464685454460,"bookname":"十万个为什么","author":"美国科普部门|十万个为什么编辑部","bookcategory":"十万个为什么","bookdesc":"在小朋友刚产生好奇心的年龄与之愉快地互动漫游，调动想象力、建构画面感。远山从不同视角展开的知识分类，带领孩子快速培养起发现万物的乐趣与逻辑。\r\n\r\n适读年龄3-6岁","booklogourl":"1a.jpg","bookdescimgurl":"","bookid":20,"bji":"12-Kindergarden、4-Kindergarden\r\n","activitytitle":"雷锋的故事","candelete":false}]
     */

    private String madeStories;
    /**
     * This is separate from ActivityDataBean.defaultImg. The sample sends an empty string for
     * both, so callers must choose the one they mean.
     */
    private String defaultImg;
    /**
     * Kept as a String rather than a boolean, so any check on it has to compare text; the sample
     * value is empty.
     */
    private String canMakeStories;
    /**
     * Primitive int: until setFlag is called it reads 0, the same value the sample sends.
     */
    private int flag;
    /**
     * id : 261
     * activitylogo :
     * activitytitle : 【绘本Talk】第1集 草房子
     * activitycontentimg :
     * activitytype : 0
     * defaultImg :
     */

    private ActivityDataBean activityData;
    /**
     * Stored as free text and not as a timestamp, because the sample carries a whole display
     * sentence here.
     */
    private String begintime;
    /**
     * sid : 1
     * bookbhao : 12345
     * speakername :
     * speakerid : 71
     * role : 1
     * classid : 0
     * audiourl :
     * inserttime : 1464685454460
     * bookname : 十万个为什么
     * author : 美国科普部门|十万个为什么编辑部
     * bookcategory : 十万个为什么
     * bookdesc : 在小朋友刚产生好奇心的年龄与之愉快地互动漫游，调动想象力、建构画面感。远山从不同视角展开的知识分类，带领孩子快速培养起发现万物的乐趣与逻辑。

     适读年龄3-6岁
     * booklogourl : 1a.jpg
     * bookdescimgurl :
     * bookid : 20
     * bji : 12-Kindergarden、4-Kindergarden

     * activitytitle : 雷锋的故事
     * candelete : false
     */

    private List<ShengyoulistBean> shengyoulist;

    public String getMadeStories() {
        return madeStories;
    }

    public void setMadeStories(String madeStories) {
        this.madeStories = madeStories;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getCanMakeStories() {
        return canMakeStories;
    }

    public void setCanMakeStories(String canMakeStories) {
        this.canMakeStories = canMakeStories;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ActivityDataBean getActivityData() {
        return activityData;
    }

    public void setActivityData(ActivityDataBean activityData) {
        this.activityData = activityData;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean's list.
     */
    public List<ShengyoulistBean> getShengyoulist() {
        return shengyoulist;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this bean.
     */
    public void setShengyoulist(List<ShengyoulistBean> shengyoulist) {
        this.shengyoulist = shengyoulist;
    }

    /**
     * Static nested type for the single activityData object; its instances need no enclosing
     * Fragment_Main_Bar_Bean.
     */
    public static class ActivityDataBean {

        private int id;
        private String activitylogo;
        private String activitytitle;
        private String activitycontentimg;
        /**
         * Held as a String; the sample value is the text 0, so tests need equals on "0" rather
         * than a numeric comparison.
         */
        private String activitytype;
        private String defaultImg;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getActivitylogo() {
            return activitylogo;
        }

        public void setActivitylogo(String activitylogo) {
            this.activitylogo = activitylogo;
        }

        public String getActivitytitle() {
            return activitytitle;
        }

        public void setActivitytitle(String activitytitle) {
            this.activitytitle = activitytitle;
        }

        public String getActivitycontentimg() {
            return activitycontentimg;
        }

        public void setActivitycontentimg(String activitycontentimg) {
            this.activitycontentimg = activitycontentimg;
        }

        public String getActivitytype() {
            return activitytype;
        }

        public void setActivitytype(String activitytype) {
            this.activitytype = activitytype;
        }

        public String getDefaultImg() {
            return defaultImg;
        }

        public void setDefaultImg(String defaultImg) {
            this.defaultImg = defaultImg;
        }
    }

    /**
     * One element of shengyoulist. The two sample entries differ only in sid, speakerid and role,
     * so those fields are what tell entries apart in that data.
     */
    public static class ShengyoulistBean {

        private int sid;
        /**
         * Held as a String even though the sample value is all digits, so leading zeros would be
         * kept.
         */
        private String bookbhao;
        private String speakername;
        private int speakerid;
        /**
         * Plain int that holds 1 and 2 in the sample; nothing here limits it to those values.
         */
        private int role;
        private int classid;
        private String audiourl;
        /**
         * Must be long: the sample value 1464685454460 is above the int maximum of 2147483647 and
         * would not fit in an int.
         */
        private long inserttime;
        private String bookname;
        private String author;
        private String bookcategory;
        /**
         * The sample text contains embedded \r\n line breaks. The setter stores the value as
         * given, so those breaks reach display code unchanged.
         */
        private String bookdesc;
        private String booklogourl;
        private String bookdescimgurl;
        /**
         * Int book key. Both sample entries share the value 20, so it does not identify an entry
         * on its own.
         */
        private int bookid;
        /**
         * The sample value ends with a trailing \r\n, which stays part of the stored string.
         */
        private String bji;
        private String activitytitle;
        /**
         * Primitive boolean, so its getter uses the is prefix (isCandelete) instead of get.
         */
        private boolean candelete;
        /**
         * Absent from the sample JSON. It stays null until set, and it is a String rather than a
         * boolean.
         */
        private String isPraise;
        /**
         * Also absent from the sample; as an int it reads 0 until set.
         */
        private int praisecount;

        public int getPraisecount() {
            return praisecount;
        }

        public void setPraisecount(int praisecount) {
            this.praisecount = praisecount;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getBookbhao() {
            return bookbhao;
        }

        public void setBookbhao(String bookbhao) {
            this.bookbhao = bookbhao;
        }

        public String getSpeakername() {
            return speakername;
        }

        public void setSpeakername(String speakername) {
            this.speakername = speakername;
        }

        public int getSpeakerid() {
            return speakerid;
        }

        public void setSpeakerid(int speakerid) {
            this.speakerid = speakerid;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getClassid() {
            return classid;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public void setAudiourl(String audiourl) {
            this.audiourl = audiourl;
        }

        public long getInserttime() {
            return inserttime;
        }

        public void setInserttime(long inserttime) {
            this.inserttime = inserttime;
        }

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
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

        public String getBooklogourl() {
            return booklogourl;
        }

        public void setBooklogourl(String booklogourl) {
            this.booklogourl = booklogourl;
        }

        public String getBookdescimgurl() {
            return bookdescimgurl;
        }

        public void setBookdescimgurl(String bookdescimgurl) {
            this.bookdescimgurl = bookdescimgurl;
        }

        public int getBookid() {
            return bookid;
        }

        public void setBookid(int bookid) {
            this.bookid = bookid;
        }

        public String getBji() {
            return bji;
        }

        public void setBji(String bji) {
            this.bji = bji;
        }

        public String getActivitytitle() {
            return activitytitle;
        }

        public void setActivitytitle(String activitytitle) {
            this.activitytitle = activitytitle;
        }

        public boolean isCandelete() {
            return candelete;
        }

        public void setCandelete(boolean candelete) {
            this.candelete = candelete;
        }

        /**
         * Returns the raw String; any yes or no meaning is left to the caller to work out.
         */
        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }
    }
}
