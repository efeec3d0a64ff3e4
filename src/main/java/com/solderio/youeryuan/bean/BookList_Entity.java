/*
 * Holds a three-level result with no logic of its own. The outer object carries counters, a
 * message, a status and a time, plus a list of DataBean entries, and each entry carries a list of
 * BooksBean entries. Each type only stores fields, and each getter returns exactly what its setter
 * last stored, with no checks, copies or derived values. Numeric fields read 0 and object fields
 * read null until set, so a reader cannot tell an unset number from a real zero. Names such as
 * status, mainGardenNum and schoolbagbhao appear at more than one level as separate fields, and
 * nothing keeps them equal.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * Only the data field links this level to the nested ones, so code that walks the books goes
 * through getData and then getBooks on each entry, checking each result for null.
 */
public class BookList_Entity {

    /**
     * msg_id and error_code are plain ints that nothing here reads or interprets; they default to
     * 0.
     */
    private int msg_id;
    /**
     * error_code and status are independent of each other and of message; no method derives one
     * from another.
     */
    private int error_code;
    private String message;
    private int status;
    /**
     * Kept as a raw long with no unit or conversion applied, so any formatting into a date is left
     * to the caller.
     */
    private long time;
    /**
     * Null until setData is called; an empty list and an absent list are different states that a
     * reader must handle separately.
     */
    private List<DataBean> data;

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the stored reference itself rather than a copy, so adding or removing items through
     * it changes this object's list.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list as given, so later edits the caller makes to that list show up here,
     * and passing null clears the field.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static, so an entry can be built with new BookList_Entity.DataBean() without an
     * outer instance, unlike the inner classes used by most other beans in this package.
     */
    public static class DataBean {

        /**
         * cardId and id are separate ints, and nothing checks any relation between them; both read
         * 0 until set.
         */
        private int cardId;
        private int id;
        /**
         * The garden numbers are Strings, so leading zeros or letters survive unchanged; they are
         * distinct from the same-named fields in BooksBean.
         */
        private String mainGardenNum;
        private String partGardenNum;
        private String qhao;
        private String schoolbagbhao;
        private String schoolbagcategory;
        private String schoolbagname;
        /**
         * status, theFlag and isborrowed are raw ints; this class defines no constants or meanings
         * for their values.
         */
        private int status;
        private int theFlag;
        private int isborrowed;
        /**
         * Stored as a long like the outer time field, without conversion.
         */
        private long lastupdatetime;
        /**
         * The accessors for bookCategoryName and categoryletter come first in the class body;
         * member order has no effect on how Java reads or sets them.
         */
        private String bookCategoryName;
        private String categoryletter;
        /**
         * Second level of nesting, null until setBooks runs. Each element keeps its own copies of
         * fields such as status and schoolbagbhao, separate from this entry's.
         */
        private List<BooksBean> books;

        public String getBookCategoryName() {
            return bookCategoryName;
        }

        public void setBookCategoryName(String bookCategoryName) {
            this.bookCategoryName = bookCategoryName;
        }

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public String getCategoryletter() {
            return categoryletter;
        }

        public void setCategoryletter(String categoryletter) {
            this.categoryletter = categoryletter;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the raw int; no boolean view is offered, so callers compare the value
         * themselves.
         */
        public int getIsborrowed() {
            return isborrowed;
        }

        public void setIsborrowed(int isborrowed) {
            this.isborrowed = isborrowed;
        }

        public long getLastupdatetime() {
            return lastupdatetime;
        }

        public void setLastupdatetime(long lastupdatetime) {
            this.lastupdatetime = lastupdatetime;
        }

        public String getMainGardenNum() {
            return mainGardenNum;
        }

        public void setMainGardenNum(String mainGardenNum) {
            this.mainGardenNum = mainGardenNum;
        }

        public String getPartGardenNum() {
            return partGardenNum;
        }

        public void setPartGardenNum(String partGardenNum) {
            this.partGardenNum = partGardenNum;
        }

        public String getQhao() {
            return qhao;
        }

        public void setQhao(String qhao) {
            this.qhao = qhao;
        }

        public String getSchoolbagbhao() {
            return schoolbagbhao;
        }

        public void setSchoolbagbhao(String schoolbagbhao) {
            this.schoolbagbhao = schoolbagbhao;
        }

        public String getSchoolbagcategory() {
            return schoolbagcategory;
        }

        public void setSchoolbagcategory(String schoolbagcategory) {
            this.schoolbagcategory = schoolbagcategory;
        }

        public String getSchoolbagname() {
            return schoolbagname;
        }

        public void setSchoolbagname(String schoolbagname) {
            this.schoolbagname = schoolbagname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTheFlag() {
            return theFlag;
        }

        public void setTheFlag(int theFlag) {
            this.theFlag = theFlag;
        }

        /**
         * Behaves like getData: it returns the live list, or null if setBooks was never called.
         */
        public List<BooksBean> getBooks() {
            return books;
        }

        public void setBooks(List<BooksBean> books) {
            this.books = books;
        }

        /**
         * Innermost level, also static, so it can be created as new
         * BookList_Entity.DataBean.BooksBean() on its own. It holds no reference back to its
         * DataBean, so the owning entry is known only from the list that contains it.
         */
        public static class BooksBean {

            /**
             * The text fields that follow default to null, and nothing here trims, validates or
             * joins them.
             */
            private String author;
            private String bookChubanshe;
            private String bookJma;
            private String bookbhao;
            private String bookcategory;
            private String bookclass;
            private String bookdesc;
            private String bookdescimgurl;
            /**
             * bookid is an int separate from DataBean.id and cardId, and no relation among them is
             * enforced here.
             */
            private int bookid;
            private String booklogourl;
            private String bookname;
            /**
             * bookprice is a double, while borrowprice below is an int. Mixing the two needs a
             * conversion, and the double can carry binary rounding, so 0.1 plus 0.2 reads back as
             * 0.30000000000000004.
             */
            private double bookprice;
            private String bookproperty;
            private String bookseries;
            private int borrowprice;
            /**
             * borrowstatus, isbookexists, status and owner are raw ints, and no constants are
             * defined for them in this class.
             */
            private int borrowstatus;
            /**
             * Counters such as collectCount, praiseCount and surfCount start at 0 and change only
             * through their setters; no method here increments them.
             */
            private int collectCount;
            /**
             * damagedegree is a String here, whereas BookDamageListBean and BookPoSunData store a
             * field of the same name as an int, so moving a value between them needs parsing.
             */
            private String damagedegree;
            private String difcountry;
            /**
             * goodbook and isoldbook are Strings rather than booleans, so any test on them is a
             * text comparison made by the caller.
             */
            private String goodbook;
            private String gradename;
            /**
             * inserttime and lastupdatedate are longs kept without conversion, like the time
             * fields at the other levels.
             */
            private long inserttime;
            private int isbookexists;
            private String isoldbook;
            private long lastupdatedate;
            private String mainGardenNum;
            /**
             * The old and class quantity fields are separate ints; nothing here sums them or
             * checks them against totalamount or stockqty.
             */
            private int oldJzsliang;
            private int oldPzsliang;
            private int owner;
            private String partGardenNum;
            private int praiseCount;
            private String schoolbagbhao;
            private int status;
            /**
             * stockqty, surplusamount and totalamount are stored independently, and this class
             * computes none of them from the others, so whoever sets them must keep them
             * consistent.
             */
            private int stockqty;
            private int surfCount;
            private int surplusamount;
            private int totalamount;
            /**
             * Its accessors sit further down among the others; the order of fields and methods
             * makes no difference in Java.
             */
            private int bookconcernamount;
            /**
             * A double like bookprice, with the same rounding behaviour; the two quantity ints
             * that follow are not derived from it.
             */
            private double classJzjge;
            private int classJzsliang;
            private int classPzsliang;

            /**
             * Returns the stored double, or 0.0 if it was never set; its place between the field
             * declarations changes nothing.
             */
            public double getClassJzjge() {
                return classJzjge;
            }

            /**
             * Declared after a getter, yet every method of the class can reach it, because a Java
             * field's position does not limit its scope.
             */
            private String agegroup;

            public String getAgegroup() {
                return agegroup;
            }

            public void setAgegroup(String agegroup) {
                this.agegroup = agegroup;
            }

            public void setClassJzjge(double classJzjge) {
                this.classJzjge = classJzjge;
            }

            public int getClassJzsliang() {
                return classJzsliang;
            }

            public void setClassJzsliang(int classJzsliang) {
                this.classJzsliang = classJzsliang;
            }

            public int getClassPzsliang() {
                return classPzsliang;
            }

            public void setClassPzsliang(int classPzsliang) {
                this.classPzsliang = classPzsliang;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getBookChubanshe() {
                return bookChubanshe;
            }

            public void setBookChubanshe(String bookChubanshe) {
                this.bookChubanshe = bookChubanshe;
            }

            public String getBookJma() {
                return bookJma;
            }

            public void setBookJma(String bookJma) {
                this.bookJma = bookJma;
            }

            public String getBookbhao() {
                return bookbhao;
            }

            public void setBookbhao(String bookbhao) {
                this.bookbhao = bookbhao;
            }

            public String getBookcategory() {
                return bookcategory;
            }

            public void setBookcategory(String bookcategory) {
                this.bookcategory = bookcategory;
            }

            public String getBookclass() {
                return bookclass;
            }

            public void setBookclass(String bookclass) {
                this.bookclass = bookclass;
            }

            public int getBookconcernamount() {
                return bookconcernamount;
            }

            public void setBookconcernamount(int bookconcernamount) {
                this.bookconcernamount = bookconcernamount;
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

            public int getBookid() {
                return bookid;
            }

            public void setBookid(int bookid) {
                this.bookid = bookid;
            }

            public String getBooklogourl() {
                return booklogourl;
            }

            public void setBooklogourl(String booklogourl) {
                this.booklogourl = booklogourl;
            }

            public String getBookname() {
                return bookname;
            }

            public void setBookname(String bookname) {
                this.bookname = bookname;
            }

            public double getBookprice() {
                return bookprice;
            }

            /**
             * Stores the value as given; negative amounts and NaN are accepted because no check is
             * made.
             */
            public void setBookprice(double bookprice) {
                this.bookprice = bookprice;
            }

            public String getBookproperty() {
                return bookproperty;
            }

            public void setBookproperty(String bookproperty) {
                this.bookproperty = bookproperty;
            }

            public String getBookseries() {
                return bookseries;
            }

            public void setBookseries(String bookseries) {
                this.bookseries = bookseries;
            }

            public int getBorrowprice() {
                return borrowprice;
            }

            public void setBorrowprice(int borrowprice) {
                this.borrowprice = borrowprice;
            }

            public int getBorrowstatus() {
                return borrowstatus;
            }

            public void setBorrowstatus(int borrowstatus) {
                this.borrowstatus = borrowstatus;
            }

            public int getCollectCount() {
                return collectCount;
            }

            public void setCollectCount(int collectCount) {
                this.collectCount = collectCount;
            }

            public String getDamagedegree() {
                return damagedegree;
            }

            public void setDamagedegree(String damagedegree) {
                this.damagedegree = damagedegree;
            }

            public String getDifcountry() {
                return difcountry;
            }

            public void setDifcountry(String difcountry) {
                this.difcountry = difcountry;
            }

            public String getGoodbook() {
                return goodbook;
            }

            public void setGoodbook(String goodbook) {
                this.goodbook = goodbook;
            }

            public String getGradename() {
                return gradename;
            }

            public void setGradename(String gradename) {
                this.gradename = gradename;
            }

            public long getInserttime() {
                return inserttime;
            }

            public void setInserttime(long inserttime) {
                this.inserttime = inserttime;
            }

            public int getIsbookexists() {
                return isbookexists;
            }

            public void setIsbookexists(int isbookexists) {
                this.isbookexists = isbookexists;
            }

            public String getIsoldbook() {
                return isoldbook;
            }

            public void setIsoldbook(String isoldbook) {
                this.isoldbook = isoldbook;
            }

            public long getLastupdatedate() {
                return lastupdatedate;
            }

            public void setLastupdatedate(long lastupdatedate) {
                this.lastupdatedate = lastupdatedate;
            }

            public String getMainGardenNum() {
                return mainGardenNum;
            }

            public void setMainGardenNum(String mainGardenNum) {
                this.mainGardenNum = mainGardenNum;
            }

            public int getOldJzsliang() {
                return oldJzsliang;
            }

            public void setOldJzsliang(int oldJzsliang) {
                this.oldJzsliang = oldJzsliang;
            }

            public int getOldPzsliang() {
                return oldPzsliang;
            }

            public void setOldPzsliang(int oldPzsliang) {
                this.oldPzsliang = oldPzsliang;
            }

            public int getOwner() {
                return owner;
            }

            public void setOwner(int owner) {
                this.owner = owner;
            }

            public String getPartGardenNum() {
                return partGardenNum;
            }

            public void setPartGardenNum(String partGardenNum) {
                this.partGardenNum = partGardenNum;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }

            public String getSchoolbagbhao() {
                return schoolbagbhao;
            }

            public void setSchoolbagbhao(String schoolbagbhao) {
                this.schoolbagbhao = schoolbagbhao;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getStockqty() {
                return stockqty;
            }

            public void setStockqty(int stockqty) {
                this.stockqty = stockqty;
            }

            public int getSurfCount() {
                return surfCount;
            }

            public void setSurfCount(int surfCount) {
                this.surfCount = surfCount;
            }

            public int getSurplusamount() {
                return surplusamount;
            }

            public void setSurplusamount(int surplusamount) {
                this.surplusamount = surplusamount;
            }

            /**
             * Returns the stored total only; it is not recomputed from stockqty or surplusamount.
             */
            public int getTotalamount() {
                return totalamount;
            }

            public void setTotalamount(int totalamount) {
                this.totalamount = totalamount;
            }
        }
    }
}
