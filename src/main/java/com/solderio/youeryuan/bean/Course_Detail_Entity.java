/*
 * Carries a course-detail reply as an err_code/err_msg envelope around a DataBean that holds a
 * like flag and a list of comments. Callers read err_code first, then data, then iterate
 * commentList, and every level may be null when it was never set.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 师生共读：课程详情与评论（sharingread/courseRecord）
 */
public class Course_Detail_Entity {
	/**
	 * Named err_code here, while other beans in this package use error_code or code, so each
	 * caller must check the field of the bean it actually decoded.
	 */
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
		private boolean isLike;
		private List<CommentListBean> commentList;

		/**
		 * Under JavaBeans rules the isIsLike/setIsLike pair still names the property isLike,
		 * matching the field.
		 */
		public boolean isIsLike() {
			return isLike;
		}

		public void setIsLike(boolean isLike) {
			this.isLike = isLike;
		}

		public List<CommentListBean> getCommentList() {
			return commentList;
		}

		public void setCommentList(List<CommentListBean> commentList) {
			this.commentList = commentList;
		}

		public static class CommentListBean {
			private String uImg;
			private String msg;
			private String uname;
			private long createTime;

			/**
			 * Under JavaBeans naming, getUImg and setUImg describe a property called UImg, so
			 * tools that match by accessor name rather than by field may not line it up with uImg.
			 */
			public String getUImg() {
				return uImg;
			}

			public void setUImg(String uImg) {
				this.uImg = uImg;
			}

			public String getMsg() {
				return msg;
			}

			public void setMsg(String msg) {
				this.msg = msg;
			}

			public String getUname() {
				return uname;
			}

			public void setUname(String uname) {
				this.uname = uname;
			}

			public long getCreateTime() {
				return createTime;
			}

			public void setCreateTime(long createTime) {
				this.createTime = createTime;
			}
		}
	}
}
