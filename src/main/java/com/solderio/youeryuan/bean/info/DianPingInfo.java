/*
 * Holds one teacher remark entry: id, text, time string, teacher picture and name, a pics string
 * and a list of DianPinglunInfo replies, each reached through accessors.
 */
package com.solderio.youeryuan.bean.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师点评（家园互动）列表项
 */
public class DianPingInfo {
	private int id;
	private String contents;
	private String insertTime;
	private String teacherimg;
	/**
	 * pics is a single string, and this class does not split it into separate addresses.
	 */
	private String pics;
	private String teachername;
	private ArrayList<DianPinglunInfo> comments;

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

	/** 点评时间（服务器给的 insertTime，形如 yyyy-MM-dd HH:mm:ss） */
	public String getInsertTimeStr() {
		return insertTime;
	}

	/**
	 * The setter is named for insertTime while the getter is getInsertTimeStr, so tools that
	 * derive property names from accessors see two different names.
	 */
	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public String getTeacherimg() {
		return teacherimg;
	}

	public void setTeacherimg(String teacherimg) {
		this.teacherimg = teacherimg;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public ArrayList<DianPinglunInfo> getComments() {
		return comments;
	}

	public void setComments(ArrayList<DianPinglunInfo> comments) {
		this.comments = comments;
	}
}
