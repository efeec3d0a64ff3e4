/*
 * Holds one album entry's header fields, a praise count, a pics string and three lists:
 * PingLunInfo replies, urlthumbnail and itemList. The fields are public and also wrapped by
 * getters and setters, so either path reads the same value.
 */
package com.solderio.youeryuan.bean.info;

import java.util.ArrayList;

public class BanJiXiangCeInfo {

	public String headImg;
	public int id;
	public String insertTimeStr;
	public String teacherName;
	/**
	 * An int, so it reads 0 when unset.
	 */
	public int praiseCount;
	/**
	 * Kept as a single string, separate from the two string lists below; nothing here converts
	 * between them.
	 */
	public String pics ;
	/**
	 * Null until assigned; the setters store the caller's list reference directly, so the same
	 * list instance is shared.
	 */
	public ArrayList<PingLunInfo> myReplayClassphotoalbum;
	public ArrayList<String> urlthumbnail;
	public ArrayList<String> itemList;

	public ArrayList<String> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<String> itemList) {
		this.itemList = itemList;
	}

	public ArrayList<String> getUrlthumbnail() {
		return urlthumbnail;
	}

	public void setUrlthumbnail(ArrayList<String> urlthumbnail) {
		this.urlthumbnail = urlthumbnail;
	}

	public ArrayList<PingLunInfo> getMyReplayClassphotoalbum() {
		return myReplayClassphotoalbum;
	}

	public void setMyReplayClassphotoalbum(
			ArrayList<PingLunInfo> myReplayClassphotoalbum) {
		this.myReplayClassphotoalbum = myReplayClassphotoalbum;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInsertTimeStr() {
		return insertTimeStr;
	}

	public void setInsertTimeStr(String insertTimeStr) {
		this.insertTimeStr = insertTimeStr;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	
}
