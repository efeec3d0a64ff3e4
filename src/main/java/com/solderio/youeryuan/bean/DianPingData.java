/*
 * Models a list of teacher remarks. A string flag and a background image sit beside a list whose
 * entries each hold an id, text, time, teacher image and name, a pics string, and their own
 * comment list. Callers reach a reply by walking dianPingList, then each entry's comments, and
 * either list may be null.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 家园互动：老师点评列表（neededdata=dianPingPageData）
 */
public class DianPingData {
	private String flag;
	private String bgImg;
	private List<DianPingListBean> dianPingList;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getBgImg() {
		return bgImg;
	}

	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}

	public List<DianPingListBean> getDianPingList() {
		return dianPingList;
	}

	public void setDianPingList(List<DianPingListBean> dianPingList) {
		this.dianPingList = dianPingList;
	}

	public static class DianPingListBean {
		private int id;
		private String contents;
		/**
		 * Held as a String, so no date parsing happens here, and sorting by it compares text, not
		 * time.
		 */
		private String insertTime;
		private String teacherimg;
		/**
		 * A single String, not a list, so any split into several pictures is left to the caller.
		 */
		private String pics;
		private String teachername;
		private List<CommentsBean> comments;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}

		public String getInsertTime() {
			return insertTime;
		}

		public void setInsertTime(String insertTime) {
			this.insertTime = insertTime;
		}

		public String getTeacherimg() {
			return teacherimg;
		}

		public void setTeacherimg(String teacherimg) {
			this.teacherimg = teacherimg;
		}

		public String getPics() {
			return pics;
		}

		public void setPics(String pics) {
			this.pics = pics;
		}

		public String getTeachername() {
			return teachername;
		}

		public void setTeachername(String teachername) {
			this.teachername = teachername;
		}

		public List<CommentsBean> getComments() {
			return comments;
		}

		public void setComments(List<CommentsBean> comments) {
			this.comments = comments;
		}

		/**
		 * Has the same name and contents fields as CommentListData but is a separate nested type,
		 * so the two are not interchangeable.
		 */
		public static class CommentsBean {
			private String name;
			private String contents;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getContents() {
				return contents;
			}

			public void setContents(String contents) {
				this.contents = contents;
			}
		}
	}
}
