/*
 * Flat holder for one book's fields plus schoolbagbhao and borrowsuretime, with private fields and
 * plain getters and setters. It mirrors several fields of SchoolBagListEntity's BooksBean and
 * HistoryBookListBean, but nothing here converts between them.
 */
package com.solderio.youeryuan.bean.info;

public class BookbagInfo {
    /**
     * Primitive, so an unset id reads 0 and cannot be told apart from a real 0.
     */
    private int id;
    private String bookname;
    private String agegroup;//年龄
    private String bookcategory;//类型
    private String booklogourl;
    private String bookdesc;
    private String schoolbagbhao;
    /**
     * A long, so it is 0 when unset; unlike HistoryBookListBean, this class keeps no string form
     * alongside it.
     */
    private long borrowsuretime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getAgegroup() {
        return agegroup;
    }

    public void setAgegroup(String agegroup) {
        this.agegroup = agegroup;
    }

    public String getBookcategory() {
        return bookcategory;
    }

    public void setBookcategory(String bookcategory) {
        this.bookcategory = bookcategory;
    }

    public String getBooklogourl() {
        return booklogourl;
    }

    public void setBooklogourl(String booklogourl) {
        this.booklogourl = booklogourl;
    }

    public String getBookdesc() {
        return bookdesc;
    }

    public void setBookdesc(String bookdesc) {
        this.bookdesc = bookdesc;
    }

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
}
