/*
 * Nests the course entry type two levels deep; the outer class and DataBean declare no fields of
 * their own and only scope CourseListBean.
 */
package com.solderio.youeryuan.bean;

import java.io.Serializable;

/**
 * 老师信息与课程列表
 */
public class TeacherInfo_Entity {

	public static class DataBean {

		/**
		 * 课程（Course_Detail 通过 Intent 的 Serializable 参数 "item" 接收）
		 */
		public static class CourseListBean implements Serializable {
			/**
			 * As a Serializable with no declared serialVersionUID, the class uses a default one
			 * computed from its structure, so adding or renaming fields changes it.
			 */
			private int historyId;
			private String courseName;
			private String cover;
			/**
			 * listenerCourt and likes are plain int counters that default to 0.
			 */
			private int listenerCourt;
			private int likes;
			private long time;

			public int getHistoryId() {
				return historyId;
			}

			public void setHistoryId(int historyId) {
				this.historyId = historyId;
			}

			public String getCourseName() {
				return courseName;
			}

			public void setCourseName(String courseName) {
				this.courseName = courseName;
			}

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public int getListenerCourt() {
				return listenerCourt;
			}

			public void setListenerCourt(int listenerCourt) {
				this.listenerCourt = listenerCourt;
			}

			public int getLikes() {
				return likes;
			}

			public void setLikes(int likes) {
				this.likes = likes;
			}

			public long getTime() {
				return time;
			}

			public void setTime(long time) {
				this.time = time;
			}
		}
	}
}
