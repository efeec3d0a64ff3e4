/*
 * Gson data holder for a stage's section list: a result code and msg, the ints open_clear, pass
 * and week, and a list of sections that each carry only an id.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

/**
 * 阶段的关卡列表（eloquence/section/list）
 */
public class SpeechCourseListBean {
	private int code;
	private String msg;
	/**
	 * The underscore must stay so Gson matches the JSON key, and the getter and setter keep the
	 * same spelling.
	 */
	private int open_clear;
	private int pass;
	private int week;
	private List<SectionListBean> sectionLists;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getOpen_clear() {
		return open_clear;
	}

	public void setOpen_clear(int open_clear) {
		this.open_clear = open_clear;
	}

	public int getPass() {
		return pass;
	}

	public void setPass(int pass) {
		this.pass = pass;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public List<SectionListBean> getSectionLists() {
		return sectionLists;
	}

	public void setSectionLists(List<SectionListBean> sectionLists) {
		this.sectionLists = sectionLists;
	}

	public static class SectionListBean {
		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
