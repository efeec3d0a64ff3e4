/*
 * Represents one interaction entry: text fields for titles, contents, pictures and names, a boxed
 * Boolean delete permission, an int id, a role string and a list of CommentListData comments. Each
 * sits behind a getter and setter that store and return the value unchanged. The sample in the
 * comment shows each comment as an object with id, contest, userId and userName keys.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class InteractionListData {

    /**
     * activitytitle : 清晨第一缕阳光，叫醒了花儿、蝴蝶与蜜蜂。快叫醒沉睡的孩子，带孩子去经历人生最美好的一课——“春天的早晨”
     * bookname : 清晨第一缕阳光，叫醒了花儿、蝴蝶与蜜蜂。快叫醒沉睡的孩子，带孩子去经历人生最美好的一课——“春天的早晨”
     * contents : 清晨第一缕阳光，叫醒了花儿、蝴蝶与蜜蜂。快叫醒沉睡的孩子，带孩子去经历人生最美好的一课——“春天的早晨”
     * inserttime : 1929年10月29日
     * parentName : 
     * pics : 清晨第一缕阳光，叫醒了花儿、蝴蝶与蜜蜂。快叫醒沉睡的孩子，带孩子去经历人生最美好的一课——“春天的早晨”
     * xs_pic : 小绵小鸟绵绵 幼儿园绵小鸟
     * xs_xming : 清晨第一缕阳光，叫醒了花儿、蝴蝶与蜜蜂。快叫醒沉睡的孩子，带孩子去经历人生最美好的一课——“春天的早晨”
     * candelete : false
     * id : 1
     * role : 1
     * commentList : [{"id":1,"contest":"评论信息","userId":12,"userName":"xxx"},{"id":2,"contest":"评论信息","userId":12,"userName":"xxx"}]
     */

    private String activitytitle;
    private String bookname;
    private String contents;
    /**
     * A String here, unlike the numeric timestamp fields in other beans. It is shown as given and
     * cannot be compared or sorted numerically without parsing.
     */
    private String inserttime;
    private String parentName;
    private String pics;
    private String xs_pic;
    private String xs_xming;
    /**
     * Boxed Boolean: it is null when never set, and unboxing null into a boolean throws
     * NullPointerException, so test for null first.
     */
    private Boolean candelete;
    private int id;
    /**
     * Role is kept as a String and the sample gives 1, so comparisons must be textual, such as
     * "1".equals(getRole()).
     */
    private String role;

    public String getActivitytitle() {
        return activitytitle;
    }

    public void setActivitytitle(String activitytitle) {
        this.activitytitle = activitytitle;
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

    public Boolean getCandelete() {
        return candelete;
    }

    public void setCandelete(Boolean candelete) {
        this.candelete = candelete;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * id : 1
     * contest : 评论信息
     * userId : 12
     * userName : xxx
     */


    private ArrayList<CommentListData> commentList;

    /**
     * Returns the list reference itself, so callers share and can modify the same list; it is null
     * until setCommentList runs.
     */
    public ArrayList<CommentListData> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<CommentListData> commentList) {
        this.commentList = commentList;
    }
}
