/*
 * Gson data holder for the invited-friends response: a code, a label string and a page object
 * wrapping the list of entries. Each entry holds phone, student name, registration time, note and
 * attach state, all as strings, so any date or state parsing is left to the code that reads them.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

/**
 * 免费学口才：邀请的好友（eloquence/share-activi）
 */
public class SpeechFreeEntity {
	private int code;
	private String label;
	private PageBean page;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public PageBean getPage() {
		return page;
	}

	public void setPage(PageBean page) {
		this.page = page;
	}

	public static class PageBean {
		/**
		 * The rows sit one level down, so readers reach them through getPage().getList() and must
		 * allow for either level being null.
		 */
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		public static class ListBean {
			private String phone;
			private String studentName;
			private String registerTime;
			private String note;
			/**
			 * Because registerTime and attachState are Strings, comparing or sorting them is
			 * textual unless the reader converts them first.
			 */
			private String attachState;

			public String getPhone() {
				return phone;
			}

			public void setPhone(String phone) {
				this.phone = phone;
			}

			public String getStudentName() {
				return studentName;
			}

			public void setStudentName(String studentName) {
				this.studentName = studentName;
			}

			public String getRegisterTime() {
				return registerTime;
			}

			public void setRegisterTime(String registerTime) {
				this.registerTime = registerTime;
			}

			public String getNote() {
				return note;
			}

			public void setNote(String note) {
				this.note = note;
			}

			public String getAttachState() {
				return attachState;
			}

			public void setAttachState(String attachState) {
				this.attachState = attachState;
			}
		}
	}
}
