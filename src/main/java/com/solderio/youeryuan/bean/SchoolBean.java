/*
 * Maps a school search reply shaped as code plus a schoolList object that in turn wraps the actual
 * list, so callers reach the rows through getSchoolList().getList().
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 按关键字查询学校（school/query，fastjson）
 */
public class SchoolBean {
	private int code;
	private SchoolListBean schoolList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public SchoolListBean getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(SchoolListBean schoolList) {
		this.schoolList = schoolList;
	}

	/**
	 * A wrapper object rather than a list, so a missing schoolList and a missing list are two
	 * separate null cases for callers to check.
	 */
	public static class SchoolListBean {
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		public static class ListBean {
			private String name;
			/**
			 * Both school numbers are strings, so their exact characters are kept as sent.
			 */
			private String mainSchoolNo;
			private String partSchoolNo;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getMainSchoolNo() {
				return mainSchoolNo;
			}

			public void setMainSchoolNo(String mainSchoolNo) {
				this.mainSchoolNo = mainSchoolNo;
			}

			public String getPartSchoolNo() {
				return partSchoolNo;
			}

			public void setPartSchoolNo(String partSchoolNo) {
				this.partSchoolNo = partSchoolNo;
			}
		}
	}
}
