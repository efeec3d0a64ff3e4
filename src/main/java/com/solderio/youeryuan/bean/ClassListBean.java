/*
 * Models a school's classes in two nested levels: a list of grades, each holding a list of classes
 * with an int id and a name. Callers walk gradeList, then each grade's clazzs, to reach a class.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 学校的年级与班级（school/listClazz，fastjson）
 */
public class ClassListBean {
	private int code;
	/**
	 * Stays null when no grade list was set, so callers must check it before looping; each grade's
	 * clazzs list needs the same check.
	 */
	private List<GradeListBean> gradeList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<GradeListBean> getGradeList() {
		return gradeList;
	}

	public void setGradeList(List<GradeListBean> gradeList) {
		this.gradeList = gradeList;
	}

	public static class GradeListBean {
		private List<ClazzsBean> clazzs;

		public List<ClazzsBean> getClazzs() {
			return clazzs;
		}

		public void setClazzs(List<ClazzsBean> clazzs) {
			this.clazzs = clazzs;
		}

		public static class ClazzsBean {
			private int clazzId;
			private String clazzName;

			public int getClazzId() {
				return clazzId;
			}

			public void setClazzId(int clazzId) {
				this.clazzId = clazzId;
			}

			public String getClazzName() {
				return clazzName;
			}

			public void setClazzName(String clazzName) {
				this.clazzName = clazzName;
			}
		}
	}
}
