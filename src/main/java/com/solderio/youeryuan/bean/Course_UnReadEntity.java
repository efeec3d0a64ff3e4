/*
 * Models a list of course records behind an err_code/err_msg envelope. Data holds courseRecord,
 * and each record carries an id, a course name, two int counts, a long time and a cover string.
 * The nested types share names with Course_Entity's but are separate classes, so a record from one
 * cannot be passed where the other is expected.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 师生共读：已读课程（sharingread/courseRecord/read）
 */
public class Course_UnReadEntity {
	private int err_code;
	private String err_msg;
	private DataBean data;

	public int getErr_code() {
		return err_code;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {
		private List<CourseRecordBean> courseRecord;

		public List<CourseRecordBean> getCourseRecord() {
			return courseRecord;
		}

		public void setCourseRecord(List<CourseRecordBean> courseRecord) {
			this.courseRecord = courseRecord;
		}

		public static class CourseRecordBean {
			private int historyId;
			private String courseName;
			/**
			 * Like likes, an int that reads 0 when no value was set, which cannot be told apart
			 * from a real zero.
			 */
			private int listenerCourt;
			private int likes;
			/**
			 * A long, unlike the int fields beside it, so values beyond 2147483647 fit; its unit
			 * is not fixed by this class.
			 */
			private long time;
			private String cover;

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

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}
		}
	}
}
