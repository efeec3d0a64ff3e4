/*
 * Holds a message, a school name, school number strings, an int status and a list of
 * UsermapListBean entries, each pairing an int bjid with two strings. Getters return stored values
 * and references unchanged, and the list is null until setUsermapList runs.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

public class ClassList_Entity {

    private String msg;
    private String schoolName;
    private String mainSchoolNo;
    private String partSchoolNo;
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getMainSchoolNo() {
        return mainSchoolNo;
    }

    public void setMainSchoolNo(String mainSchoolNo) {
        this.mainSchoolNo = mainSchoolNo;
    }

    public String getPartSchoolNo() {
        return partSchoolNo;
    }

    public void setPartSchoolNo(String partSchoolNo) {
        this.partSchoolNo = partSchoolNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the live list rather than a copy, or null if it was never set.
     */
    public List<UsermapListBean> getUsermapList() {
        return usermapList;
    }

    public void setUsermapList(List<UsermapListBean> usermapList) {
        this.usermapList = usermapList;
    }

    /**
     * Declared after its accessors, which Java allows. Its elements are static nested objects, so
     * new ClassList_Entity.UsermapListBean() works without an outer instance.
     */
    private List<UsermapListBean> usermapList;


    public static class UsermapListBean {

        private String bji;
        private String njname;
        /**
         * Defaults to 0 when unset, so an entry with no value reads as 0 rather than failing.
         */
        private int bjid;

        public int getBjid() {
            return bjid;
        }

        public void setBjid(int bjid) {
            this.bjid = bjid;
        }

        public String getBji() {
            return bji;
        }

        public void setBji(String bji) {
            this.bji = bji;
        }

        public String getNjname() {
            return njname;
        }

        public void setNjname(String njname) {
            this.njname = njname;
        }


    }
}
