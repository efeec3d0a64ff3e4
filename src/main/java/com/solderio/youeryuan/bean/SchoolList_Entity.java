/*
 * Holds an int status, a message string and a list of nested records, each with one int and four
 * strings; all members are private, with plain getters and setters and no logic.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * Student_List的商家实体类
 *
 */
public class SchoolList_Entity {
    /**
     * Defaults to 0 when never set.
     */
    private int status;
    private String msg;
    /**
     * Null until setUsermapList runs; the setter keeps the caller's list reference, not a copy.
     */
    private List<UsermapListBean> usermapList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<UsermapListBean> getUsermapList() {
        return usermapList;
    }

    public void setUsermapList(List<UsermapListBean> usermapList) {
        this.usermapList = usermapList;
    }

    /**
     * Static nested class, so it can be instantiated without an outer SchoolList_Entity.
     */
    public static class UsermapListBean {

        private int fyid;
        private String fymcheng;
        private String fydzhi;
        private String fybhao;
        private String zybhao;

        public int getFyid() {
            return fyid;
        }

        public void setFyid(int fyid) {
            this.fyid = fyid;
        }

        public String getFymcheng() {
            return fymcheng;
        }

        public void setFymcheng(String fymcheng) {
            this.fymcheng = fymcheng;
        }

        public String getFydzhi() {
            return fydzhi;
        }

        public void setFydzhi(String fydzhi) {
            this.fydzhi = fydzhi;
        }

        public String getFybhao() {
            return fybhao;
        }

        public void setFybhao(String fybhao) {
            this.fybhao = fybhao;
        }

        public String getZybhao() {
            return zybhao;
        }

        public void setZybhao(String zybhao) {
            this.zybhao = zybhao;
        }
    }
}
