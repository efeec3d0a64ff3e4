/*
 * Models the reading-interaction response as private fields behind getters and setters. It holds a
 * flag, the reading start time, the joined state, read and unread day counts as strings, the
 * activity posts and the advert list. Each post can nest its own comments through the static
 * CommentList class, while InteractionList and BookAdvertListNew are inner classes tied to an
 * enclosing BookHuDongData.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class BookHuDongData {
    private int flag;
    /**
     * Held as a String with no parsing; callers format or compare it themselves.
     */
    private String readingStartTime;// 图书馆专栏开始的时间
    private ArrayList<InteractionList> interactionList;// 活动的数据
    private ArrayList<BookAdvertListNew> bookAdvertListNew;// 广告页数据
    /**
     * An int with no named constants; the class attaches no meaning to its values.
     */
    private int inornot;//是否加入
    /**
     * Both day counts are Strings, so any arithmetic on them needs parsing first.
     */
    private String  readedDays;// 阅读过的天数
    private String unreadedDays;// 未读过的天数
    public int getInornot() {
        return inornot;
    }

    public void setInornot(int inornot) {
        this.inornot = inornot;
    }


    public String getReadedDays() {
        return readedDays;
    }

    public void setReadedDays(String readedDays) {
        this.readedDays = readedDays;
    }

    public String getReadingStartTime() {
        return readingStartTime;
    }

    public void setReadingStartTime(String readingStartTime) {
        this.readingStartTime = readingStartTime;
    }

    public String getUnreadedDays() {
        return unreadedDays;
    }

    public void setUnreadedDays(String unreadedDays) {
        this.unreadedDays = unreadedDays;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean; it is null until
     * set.
     */
    public ArrayList<InteractionList> getInteractionList() {
        return interactionList;
    }

    public void setInteractionList(ArrayList<InteractionList> interactionList) {
        this.interactionList = interactionList;
    }

    /**
     * The accessor pair is named getBookAdvertList and setBookAdvertList, while the field is
     * bookAdvertListNew, so names taken from the field and from the accessors differ.
     */
    public ArrayList<BookAdvertListNew> getBookAdvertList() {
        return bookAdvertListNew;
    }

    public void setBookAdvertList(ArrayList<BookAdvertListNew> bookAdvertListNew) {
        this.bookAdvertListNew = bookAdvertListNew;
    }

    public class InteractionList {
        private String activitytitle;
        /**
         * A boxed Boolean, so it can be null; unboxing null in a condition throws
         * NullPointerException.
         */
        private Boolean candelete;// 是否显示删除图标
        private String role;// 评价的角色是老师还是家长
        private String contents;
        /**
         * A String here, not the long used in BookContentData and BookDeasData, so any date
         * parsing falls to the caller.
         */
        private String inserttime;
        private String parentName;
        /**
         * Post id as an int, separate from the id inside each CommentList entry.
         */
        private int id;
        /**
         * pics and xs_pic are single strings; no splitting or address building happens here.
         */
        private String pics;
        private String xs_pic;
        private String xs_xming;
        private String bookname;
        /**
         * Comments on this post, using the static CommentList below rather than BookContentData's
         * CommentList.
         */
        private ArrayList<CommentList> commentList;

        public String getActivitytitle() {
            return activitytitle;
        }

        public void setActivitytitle(String activitytitle) {
            this.activitytitle = activitytitle;
        }

        /**
         * Returns the Boolean itself, null included.
         */
        public Boolean getCandelete() {
            return candelete;
        }

        public void setCandelete(Boolean candelete) {
            this.candelete = candelete;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getInserttime() {
            return inserttime;
        }

        public void setInserttime(String inserttime) {
            this.inserttime = inserttime;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public String getXs_pic() {
            return xs_pic;
        }

        public void setXs_pic(String xs_pic) {
            this.xs_pic = xs_pic;
        }

        public String getXs_xming() {
            return xs_xming;
        }

        public void setXs_xming(String xs_xming) {
            this.xs_xming = xs_xming;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ArrayList<CommentList> getCommentList() {
            return commentList;
        }

        public void setCommentList(ArrayList<CommentList> commentList) {
            this.commentList = commentList;
        }
    }

    /**
     * One advert entry; ispublic and activitytype are strings with no parsing, and url is handed
     * back as stored.
     */
    public class BookAdvertListNew {
        private String activitytype;
        /**
         * Advert id, separate from the interaction and comment ids.
         */
        private int id;
        private String url;
        private String ispublic;
        private String pic;
        private String picDesc;
        private String title;
        public String getActivitytype() {
            return activitytype;
        }

        public void setActivitytype(String activitytype) {
            this.activitytype = activitytype;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIspublic() {
            return ispublic;
        }

        public void setIspublic(String ispublic) {
            this.ispublic = ispublic;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPicDesc() {
            return picDesc;
        }

        public void setPicDesc(String picDesc) {
            this.picDesc = picDesc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Static, unlike the two classes above, so it can be created without an enclosing
     * BookHuDongData; it holds a commenter name, the text and an int id.
     */
    public static class CommentList {
        /**
         * The capitalised field name is kept as is; its accessors are getName and setName.
         */
        private String Name;
        private String contents;
        private int id;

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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
