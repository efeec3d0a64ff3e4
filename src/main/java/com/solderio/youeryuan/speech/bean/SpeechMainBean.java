/*
 * Plain data holder for a response with a status code and message, three level counters, a
 * homework text, several int flags, an isHungry boolean and a list of CourseListWithStateBean
 * entries. Each accessor only reads or writes its field with no checks, so unset ints read as 0,
 * the boolean reads as false, and the strings and the list read as null.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

public class SpeechMainBean {
    private String msg;
    private int level_3;
    private int code;
    private String homework;
    /**
     * These flags are ints rather than booleans, so any int value is accepted and stored
     * unchanged, and no range is enforced.
     */
    private int isBandingWebChat;
    private int isMember;
    private int type;
    private int level_1;
    private boolean isHungry;
    private int level_2;
    private List<CourseListWithStateBean> courseListWithState;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLevel_3() {
        return level_3;
    }

    public void setLevel_3(int level_3) {
        this.level_3 = level_3;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public int getIsBandingWebChat() {
        return isBandingWebChat;
    }

    public void setIsBandingWebChat(int isBandingWebChat) {
        this.isBandingWebChat = isBandingWebChat;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel_1() {
        return level_1;
    }

    public void setLevel_1(int level_1) {
        this.level_1 = level_1;
    }

    /**
     * Named isIsHungry so that, under the JavaBeans naming rule for boolean getters, the property
     * it pairs with setIsHungry is called isHungry, matching the field.
     */
    public boolean isIsHungry() {
        return isHungry;
    }

    public void setIsHungry(boolean isHungry) {
        this.isHungry = isHungry;
    }

    public int getLevel_2() {
        return level_2;
    }

    public void setLevel_2(int level_2) {
        this.level_2 = level_2;
    }

    public List<CourseListWithStateBean> getCourseListWithState() {
        return courseListWithState;
    }

    public void setCourseListWithState(List<CourseListWithStateBean> courseListWithState) {
        this.courseListWithState = courseListWithState;
    }

    /**
     * Static nested class, so entries can be created with new
     * SpeechMainBean.CourseListWithStateBean() without an enclosing instance; courseOpen is stored
     * as an int, and no meaning is enforced here.
     */
    public static class CourseListWithStateBean {
        private int courseOpen;
        private int id;
        private String title;
        private int type;

        public int getCourseOpen() {
            return courseOpen;
        }

        public void setCourseOpen(int courseOpen) {
            this.courseOpen = courseOpen;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
