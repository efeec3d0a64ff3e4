/*
 * Models a video list reply: an error_code beside data, whose teaching_video field is a list of
 * entries with id, title, topic, lecturer, play count and cover. Unlike Live_SearchBean, it has no
 * message field.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 育儿讲座视频列表（teaching/）
 */
public class Live_Bean {
	private int error_code;
	private DataBean data;

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {
		/**
		 * Here teaching_video is the list itself, while Live_SearchBean wraps it in one more
		 * object, so code reading both cannot share an access path.
		 */
		private List<TeachingVideoBean> teaching_video;

		public List<TeachingVideoBean> getTeaching_video() {
			return teaching_video;
		}

		public void setTeaching_video(List<TeachingVideoBean> teaching_video) {
			this.teaching_video = teaching_video;
		}

		public static class TeachingVideoBean {
			private int id;
			private String title;
			private String topic;
			private String lecturer;
			/**
			 * An int, so a count above 2147483647 cannot be held, and an unset count reads 0.
			 */
			private int playCount;
			private String cover;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getTopic() {
				return topic;
			}

			public void setTopic(String topic) {
				this.topic = topic;
			}

			public String getLecturer() {
				return lecturer;
			}

			public void setLecturer(String lecturer) {
				this.lecturer = lecturer;
			}

			public int getPlayCount() {
				return playCount;
			}

			public void setPlayCount(int playCount) {
				this.playCount = playCount;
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
