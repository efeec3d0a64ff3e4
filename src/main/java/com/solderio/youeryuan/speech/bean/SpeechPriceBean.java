/*
 * Gson data holder for membership prices: code, msg, a notes string and a list of options, each
 * with id, month count, integer price and course name.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

/**
 * 口才会员价格（eloquence/price/list），price 单位为分
 */
public class SpeechPriceBean {
	private int code;
	private String msg;
	private String notes;
	/**
	 * The outer getPrice() returns this list, while getPrice() on a Price item returns the amount.
	 */
	private List<Price> price;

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

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public List<Price> getPrice() {
		return price;
	}

	public void setPrice(List<Price> price) {
		this.price = price;
	}

	public static class Price {
		private int id;
		private int month;
		/**
		 * To show yuan, divide by 100: 9900 becomes 99.00; keeping it an int keeps money out of
		 * floating point.
		 */
		private int price;
		private String courseName;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public String getCourseName() {
			return courseName;
		}

		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}
	}
}
