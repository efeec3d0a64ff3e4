/*
 * Wraps a play reply: data holds a courseRecord list, and each entry pairs an image string with a
 * recordAudio string. There is no envelope code field, so callers can only test data and the list
 * for null.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 师生共读：播放资源（sharingRead/doPlay）
 */
public class Course_Entity {
	private DataBean data;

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
			private String image;
			private String recordAudio;

			public String getImage() {
				return image;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public String getRecordAudio() {
				return recordAudio;
			}

			public void setRecordAudio(String recordAudio) {
				this.recordAudio = recordAudio;
			}
		}
	}
}
