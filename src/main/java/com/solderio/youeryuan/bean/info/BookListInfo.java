/*
 * Holds one bookshelf entry: an int id plus the name, age group, category and logo address as
 * strings, with one getter and one setter per field.
 */
package com.solderio.youeryuan.bean.info;

/**
 * 书架列表中的一本书
 */
public class BookListInfo {
	/**
	 * The only numeric field; it stays 0 when never set.
	 */
	private int id;
	private String bookname;
	private String agegroup;
	private String bookcategory;
	private String booklogourl;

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
}
