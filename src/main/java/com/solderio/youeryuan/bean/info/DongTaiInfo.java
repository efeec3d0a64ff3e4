/*
 * Holds one class post for a list: text, raw pics string, time, praise count and like state,
 * author id, name and avatar, two address lists and DPingLunInfo comments. All fields are public;
 * insertTimeStr, userId, name and headImg have setters only, so readers use those fields directly.
 */
package com.solderio.youeryuan.bean.info;

import java.util.ArrayList;

/**
 * 一条班级动态（列表项）
 */
public class DongTaiInfo {
	public int id;
	public String contents;
	/**
	 * The raw pics string sits beside itemList and urlda, and nothing in this class keeps the
	 * three consistent.
	 */
	public String pics;
	public String insertTimeStr;
	public int praiseCount;
	//0 未点赞，1 已点赞
	public String wetherZan;
	public int userId;
	public String name;
	public String headImg;
	/**
	 * isteacherpublish and whodid are strings whose values are not checked here.
	 */
	public String isteacherpublish;
	public String whodid;
	/** 缩略图地址 */
	public ArrayList<String> itemList;
	/** 大图地址 */
	public ArrayList<String> urlda;
	public ArrayList<DPingLunInfo> comments;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public void setInsertTimeStr(String insertTimeStr) {
		this.insertTimeStr = insertTimeStr;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getWetherZan() {
		return wetherZan;
	}

	public void setWetherZan(String wetherZan) {
		this.wetherZan = wetherZan;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getIsteacherpublish() {
		return isteacherpublish;
	}

	public void setIsteacherpublish(String isteacherpublish) {
		this.isteacherpublish = isteacherpublish;
	}

	public String getWhodid() {
		return whodid;
	}

	public void setWhodid(String whodid) {
		this.whodid = whodid;
	}

	public ArrayList<String> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<String> itemList) {
		this.itemList = itemList;
	}

	public ArrayList<String> getUrlda() {
		return urlda;
	}

	public void setUrlda(ArrayList<String> urlda) {
		this.urlda = urlda;
	}

	public ArrayList<DPingLunInfo> getComments() {
		return comments;
	}

	public void setComments(ArrayList<DPingLunInfo> comments) {
		this.comments = comments;
	}
}
