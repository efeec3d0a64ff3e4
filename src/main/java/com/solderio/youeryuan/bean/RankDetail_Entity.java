/*
 * Holds a parsed ranking reply: an int status and a list of rows, each with a head picture
 * address, a student name, a count of reading days and an award order, all reached through plain
 * getters and setters.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 21天阅读活动：学校内学生排行（Activity21OrderCtrl sign=8003）
 */
public class RankDetail_Entity {
	private int status;
	private List<SchoolListBean> schoolList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<SchoolListBean> getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(List<SchoolListBean> schoolList) {
		this.schoolList = schoolList;
	}

	/**
	 * Distinct from RankList_Entity.SchoolListBean despite the same simple name; the two nested
	 * types share no fields and cannot be swapped.
	 */
	public static class SchoolListBean {
		private String headPic;
		private String studentName;
		private int readDays;
		private int awardOrder;

		public String getHeadPic() {
			return headPic;
		}

		public void setHeadPic(String headPic) {
			this.headPic = headPic;
		}

		public String getStudentName() {
			return studentName;
		}

		public void setStudentName(String studentName) {
			this.studentName = studentName;
		}

		public int getReadDays() {
			return readDays;
		}

		public void setReadDays(int readDays) {
			this.readDays = readDays;
		}

		public int getAwardOrder() {
			return awardOrder;
		}

		public void setAwardOrder(int awardOrder) {
			this.awardOrder = awardOrder;
		}
	}
}
