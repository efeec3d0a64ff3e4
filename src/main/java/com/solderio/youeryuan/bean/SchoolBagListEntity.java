/*
 * Holds a flag and a list of history entries, each entry carrying its own borrow fields and a
 * nested list of book records; the three levels are plain mutable holders with getters and setters
 * and no logic. Nothing is computed or validated: each getter returns exactly what its matching
 * setter last stored, or the Java default (0, or null for strings and lists) if it was never set.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

public class SchoolBagListEntity {

    /**
     * Plain int, so it reads 0 until set, and an unset value cannot be told apart from an explicit
     * 0.
     */
    private int flag;
    /**
     * Null until setHistoryBookList is called, so callers that iterate it must check for null
     * first.
     */
    private List<HistoryBookListBean> historyBookList;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<HistoryBookListBean> getHistoryBookList() {
        return historyBookList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getHistoryBookList, and the reverse.
     */
    public void setHistoryBookList(List<HistoryBookListBean> historyBookList) {
        this.historyBookList = historyBookList;
    }

    /**
     * Declared static, so instances can be created without an enclosing SchoolBagListEntity.
     */
    public static class HistoryBookListBean {

        private String schoolbagbhao;
        /**
         * Kept apart from borrowsuretimeStr below; nothing here ties the two together, so setting
         * one leaves the other unchanged.
         */
        private long borrowsuretime;
        /**
         * Separate from the borrowstatus field on each BooksBean; the two are never kept in step.
         */
        private int borrowstatus;
        private String borrowsuretimeStr;
        private long givebacktime;
        /**
         * Same ownership as historyBookList: it is null until set, and the setter keeps the
         * caller's list rather than a copy.
         */
        private List<BooksBean> books;

        public String getSchoolbagbhao() {
            return schoolbagbhao;
        }

        public void setSchoolbagbhao(String schoolbagbhao) {
            this.schoolbagbhao = schoolbagbhao;
        }

        public long getBorrowsuretime() {
            return borrowsuretime;
        }

        public void setBorrowsuretime(long borrowsuretime) {
            this.borrowsuretime = borrowsuretime;
        }

        public int getBorrowstatus() {
            return borrowstatus;
        }

        public void setBorrowstatus(int borrowstatus) {
            this.borrowstatus = borrowstatus;
        }

        public String getBorrowsuretimeStr() {
            return borrowsuretimeStr;
        }

        public void setBorrowsuretimeStr(String borrowsuretimeStr) {
            this.borrowsuretimeStr = borrowsuretimeStr;
        }

        public long getGivebacktime() {
            return givebacktime;
        }

        public void setGivebacktime(long givebacktime) {
            this.givebacktime = givebacktime;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        public void setBooks(List<BooksBean> books) {
            this.books = books;
        }

        /**
         * Also static, so it can be built on its own; it holds one book's int id, its text fields
         * and two int status values.
         */
        public static class BooksBean {

            private int id;
            private String bookcategory;
            private String bookname;
            private String booklogourl;
            private int borrowstatus;
            private String bookdesc;
            private String bookdescimgurl;
            private String difcountry;
            private String agegroup;
            private String author;
            /**
             * Independent of borrowstatus above; both default to 0 when unset.
             */
            private int status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getBookcategory() {
                return bookcategory;
            }

            public void setBookcategory(String bookcategory) {
                this.bookcategory = bookcategory;
            }

            public String getBookname() {
                return bookname;
            }

            public void setBookname(String bookname) {
                this.bookname = bookname;
            }

            public String getBooklogourl() {
                return booklogourl;
            }

            public void setBooklogourl(String booklogourl) {
                this.booklogourl = booklogourl;
            }

            public int getBorrowstatus() {
                return borrowstatus;
            }

            public void setBorrowstatus(int borrowstatus) {
                this.borrowstatus = borrowstatus;
            }

            public String getBookdesc() {
                return bookdesc;
            }

            public void setBookdesc(String bookdesc) {
                this.bookdesc = bookdesc;
            }

            public String getBookdescimgurl() {
                return bookdescimgurl;
            }

            public void setBookdescimgurl(String bookdescimgurl) {
                this.bookdescimgurl = bookdescimgurl;
            }

            public String getDifcountry() {
                return difcountry;
            }

            public void setDifcountry(String difcountry) {
                this.difcountry = difcountry;
            }

            public String getAgegroup() {
                return agegroup;
            }

            public void setAgegroup(String agegroup) {
                this.agegroup = agegroup;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
