/*
 * Holds an int flag, a message and a list of damage records, and each record holds its own list of
 * RecentBorrowerBean entries with a class string, a long date and a name. All three types are
 * static and have only fields with matching getters and setters, so values come back exactly as
 * stored. Accessor names do not always follow the field spelling: Tflag is read with getTflag, and
 * mClass with getMClass.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

public class DamageListEntity {

    /**
     * Under the JavaBeans naming rule, getTflag yields the property name tflag, which differs in
     * case from this field's name.
     */
    private int Tflag;
    private String message;
    /**
     * Null until set; getBookDamageList hands back this same reference, not a copy.
     */
    private List<BookDamageListBean> bookDamageList;

    public int getTflag() {
        return Tflag;
    }

    public void setTflag(int Tflag) {
        this.Tflag = Tflag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<BookDamageListBean> getBookDamageList() {
        return bookDamageList;
    }

    public void setBookDamageList(List<BookDamageListBean> bookDamageList) {
        this.bookDamageList = bookDamageList;
    }

    public static class BookDamageListBean {

        private String bookname;
        /**
         * An int, matching BookPoSunData but not the String field of the same name in BooksBean,
         * which needs parsing before it can be compared.
         */
        private int damagedegree;
        private String damagedesc;
        private String damageimg;
        private int id;
        private long inserttime;
        /**
         * A raw int; no constants or boolean view are defined for it.
         */
        private int isrepair;
        /**
         * main_school_no and part_school_no keep underscore names, and so do their accessors,
         * unlike the camel-case garden-number fields in the other beans.
         */
        private String main_school_no;
        /**
         * parentid and studentid are independent ints that default to 0; nothing here checks that
         * either refers to an existing record.
         */
        private int parentid;
        private String part_school_no;
        private String schoolbagbhao;
        private int studentid;
        /**
         * Third level of nesting, null until setRecentBorrower runs; an empty list and null are
         * distinct states.
         */
        private List<RecentBorrowerBean> recentBorrower;

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public int getDamagedegree() {
            return damagedegree;
        }

        public void setDamagedegree(int damagedegree) {
            this.damagedegree = damagedegree;
        }

        public String getDamagedesc() {
            return damagedesc;
        }

        public void setDamagedesc(String damagedesc) {
            this.damagedesc = damagedesc;
        }

        public String getDamageimg() {
            return damageimg;
        }

        public void setDamageimg(String damageimg) {
            this.damageimg = damageimg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getInserttime() {
            return inserttime;
        }

        public void setInserttime(long inserttime) {
            this.inserttime = inserttime;
        }

        public int getIsrepair() {
            return isrepair;
        }

        public void setIsrepair(int isrepair) {
            this.isrepair = isrepair;
        }

        public String getMain_school_no() {
            return main_school_no;
        }

        public void setMain_school_no(String main_school_no) {
            this.main_school_no = main_school_no;
        }

        public int getParentid() {
            return parentid;
        }

        public void setParentid(int parentid) {
            this.parentid = parentid;
        }

        public String getPart_school_no() {
            return part_school_no;
        }

        public void setPart_school_no(String part_school_no) {
            this.part_school_no = part_school_no;
        }

        public String getSchoolbagbhao() {
            return schoolbagbhao;
        }

        public void setSchoolbagbhao(String schoolbagbhao) {
            this.schoolbagbhao = schoolbagbhao;
        }

        public int getStudentid() {
            return studentid;
        }

        public void setStudentid(int studentid) {
            this.studentid = studentid;
        }

        public List<RecentBorrowerBean> getRecentBorrower() {
            return recentBorrower;
        }

        public void setRecentBorrower(List<RecentBorrowerBean> recentBorrower) {
            this.recentBorrower = recentBorrower;
        }

        public static class RecentBorrowerBean {

            /**
             * Under the JavaBeans naming rule, getMClass and setMClass give the property MClass,
             * because a name with two leading capitals keeps its case; the same holds for MDate
             * and MName.
             */
            private String mClass;
            private long mDate;
            private String mName;

            public String getMClass() {
                return mClass;
            }

            public void setMClass(String mClass) {
                this.mClass = mClass;
            }

            /**
             * Returns 0 when never set, which cannot be told apart from a stored zero.
             */
            public long getMDate() {
                return mDate;
            }

            public void setMDate(long mDate) {
                this.mDate = mDate;
            }

            public String getMName() {
                return mName;
            }

            public void setMName(String mName) {
                this.mName = mName;
            }
        }
    }
}
