/*
 * Holds the school ranking reply: status and msg describe the result, and schoolList carries one
 * row per school with its id, name and two counters, partyNo and awardNo, all exposed through
 * plain accessors.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 21天阅读活动：学校排行（Activity21OrderCtrl sign=8002）
 */
public class RankList_Entity {
	private int status;
	private String msg;
	private List<SchoolListBean> schoolList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<SchoolListBean> getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(List<SchoolListBean> schoolList) {
		this.schoolList = schoolList;
	}

	public static class SchoolListBean {
		/**
		 * The school id is an int here, unlike SchoolBean, whose school numbers are kept as
		 * strings.
		 */
		private int schoolId;
		private String schoolName;
		private int partyNo;
		private int awardNo;

		public int getSchoolId() {
			return schoolId;
		}

		public void setSchoolId(int schoolId) {
			this.schoolId = schoolId;
		}

		public String getSchoolName() {
			return schoolName;
		}

		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}

		public int getPartyNo() {
			return partyNo;
		}

		public void setPartyNo(int partyNo) {
			this.partyNo = partyNo;
		}

		public int getAwardNo() {
			return awardNo;
		}

		public void setAwardNo(int awardNo) {
			this.awardNo = awardNo;
		}
	}
}
