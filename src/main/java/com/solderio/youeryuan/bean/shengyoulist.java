/*
 * Holds one audio record's fields with no logic; every field is public and also has a plain getter
 * and setter that touch only that field.
 */
package com.solderio.youeryuan.bean;

public class shengyoulist {

	public String speakername;
	public String booklogourl;
	public int sid;
	public String audiourl;
	public int bookid;
	public String bookname;
	public String bookdesc;
	/**
	 * A long, so it is 0 when unset.
	 */
	public long inserttime;
	/**
	 * A string rather than a boolean, so callers compare its text, and it is null when unset.
	 */
	public String isPraise;
	/**
	 * Boxed Boolean, so getCandelete can return null, and using that result directly in an if
	 * condition throws NullPointerException on unboxing.
	 */
	public Boolean candelete;
	public int praisecount;
	public String bji;
	public String activitytitle;
	/**
	 * Getters and setters reach the same public fields, so a value written straight to a field is
	 * what its getter returns.
	 */
	public String getAudiourl() {
		return audiourl;
	}
	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}

	public String getBookname() {
		return bookname;
	}
	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getBji() {
		return bji;
	}
	public void setBji(String bji) {
		this.bji = bji;
	}

	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public int getBookid() {
		return bookid;
	}
	public void setBookid(int bookid) {
		this.bookid = bookid;
	}
	public String getSpeakername() {
		return speakername;
	}
	public void setSpeakername(String speakername) {
		this.speakername = speakername;
	}
	public long getInserttime() {
		return inserttime;
	}
	public void setInserttime(long inserttime) {
		this.inserttime = inserttime;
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
	public String getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
	public Boolean getCandelete() {
		return candelete;
	}
	public void setCandelete(Boolean candelete) {
		this.candelete = candelete;
	}
	public int getPraisecount() {
		return praisecount;
	}
	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}
	public String getActivitytitle() {
		return activitytitle;
	}
	public void setActivitytitle(String activitytitle) {
		this.activitytitle = activitytitle;
	}
}
