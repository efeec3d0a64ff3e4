/*
 * Holds home-page data as a string flag plus four parts: an ad list, a book-activity block, a
 * today's-course block and a borrowed-book block. It covers the same ground as DataMin but uses
 * List rather than ArrayList and has no notice block. It also adds string isShow switches to the
 * course and borrowed-book blocks, plus a bookStatus string. Several nested types share names with
 * DataMin's but are separate classes, so data cannot move between the two without copying. Every
 * field starts null or 0 until a setter is called.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 旧版首页数据（ParentController neededdata=homePageData）
 */
public class MainPage_Entity {
	private String flag;
	private List<AdvertingListBean> advertingList;
	private BookActivityMapBean bookActivityMap;
	private TodayCourseMapBean todayCourseMap;
	private BorrowedBookMapBean borrowedBookMap;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public List<AdvertingListBean> getAdvertingList() {
		return advertingList;
	}

	public void setAdvertingList(List<AdvertingListBean> advertingList) {
		this.advertingList = advertingList;
	}

	public BookActivityMapBean getBookActivityMap() {
		return bookActivityMap;
	}

	public void setBookActivityMap(BookActivityMapBean bookActivityMap) {
		this.bookActivityMap = bookActivityMap;
	}

	public TodayCourseMapBean getTodayCourseMap() {
		return todayCourseMap;
	}

	public void setTodayCourseMap(TodayCourseMapBean todayCourseMap) {
		this.todayCourseMap = todayCourseMap;
	}

	public BorrowedBookMapBean getBorrowedBookMap() {
		return borrowedBookMap;
	}

	public void setBorrowedBookMap(BorrowedBookMapBean borrowedBookMap) {
		this.borrowedBookMap = borrowedBookMap;
	}

	/**
	 * Unlike DataMin's ad entry, this one has no show_name field, only picture, link and title.
	 */
	public static class AdvertingListBean {
		private String show_pic;
		private String url;
		private String title;

		public String getShow_pic() {
			return show_pic;
		}

		public void setShow_pic(String show_pic) {
			this.show_pic = show_pic;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public static class BookActivityMapBean {
		/**
		 * A text switch, not a boolean, and null when unset, so comparing with the constant on the
		 * left, as in CONST.equals(isShow), avoids the NullPointerException that
		 * isShow.equals(...) would throw.
		 */
		private String isShow;
		private List<BookActivityListBean> bookActivityList;

		public String getIsShow() {
			return isShow;
		}

		public void setIsShow(String isShow) {
			this.isShow = isShow;
		}

		public List<BookActivityListBean> getBookActivityList() {
			return bookActivityList;
		}

		public void setBookActivityList(List<BookActivityListBean> bookActivityList) {
			this.bookActivityList = bookActivityList;
		}

		public static class BookActivityListBean {
			private String activitylogo;
			private String activitytitle;
			private String activitycontent;

			public String getActivitylogo() {
				return activitylogo;
			}

			public void setActivitylogo(String activitylogo) {
				this.activitylogo = activitylogo;
			}

			public String getActivitytitle() {
				return activitytitle;
			}

			public void setActivitytitle(String activitytitle) {
				this.activitytitle = activitytitle;
			}

			public String getActivitycontent() {
				return activitycontent;
			}

			public void setActivitycontent(String activitycontent) {
				this.activitycontent = activitycontent;
			}
		}
	}

	public static class TodayCourseMapBean {
		/**
		 * This block has its own show switch, which DataMin's course block lacks; the class does
		 * not clear the list or tie it to the switch.
		 */
		private String isShow;
		private List<TodayCourseListBean> todayCourseList;

		public String getIsShow() {
			return isShow;
		}

		public void setIsShow(String isShow) {
			this.isShow = isShow;
		}

		public List<TodayCourseListBean> getTodayCourseList() {
			return todayCourseList;
		}

		public void setTodayCourseList(List<TodayCourseListBean> todayCourseList) {
			this.todayCourseList = todayCourseList;
		}

		/**
		 * Has six fields and no classroom, unlike DataMin's entry, so code moving data from one to
		 * the other must drop or fill that value.
		 */
		public static class TodayCourseListBean {
			private int id;
			private String title;
			private String speakername;
			private String thumbnailimg;
			private String playurl;
			private String description;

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

			public String getSpeakername() {
				return speakername;
			}

			public void setSpeakername(String speakername) {
				this.speakername = speakername;
			}

			public String getThumbnailimg() {
				return thumbnailimg;
			}

			public void setThumbnailimg(String thumbnailimg) {
				this.thumbnailimg = thumbnailimg;
			}

			public String getPlayurl() {
				return playurl;
			}

			public void setPlayurl(String playurl) {
				this.playurl = playurl;
			}

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}
		}
	}

	public static class BorrowedBookMapBean {
		private String isShow;
		/**
		 * A string status for the block as a whole, separate from each book's int borrowstatus
		 * below; the class does not keep the two in step.
		 */
		private String bookStatus;
		/**
		 * Kept as its own field beside the list, so it can be read even when the list is null or
		 * empty.
		 */
		private String defaultImg;
		private List<BorrowedBookListBean> borrowedBookList;

		public String getIsShow() {
			return isShow;
		}

		public void setIsShow(String isShow) {
			this.isShow = isShow;
		}

		public String getBookStatus() {
			return bookStatus;
		}

		public void setBookStatus(String bookStatus) {
			this.bookStatus = bookStatus;
		}

		public String getDefaultImg() {
			return defaultImg;
		}

		public void setDefaultImg(String defaultImg) {
			this.defaultImg = defaultImg;
		}

		public List<BorrowedBookListBean> getBorrowedBookList() {
			return borrowedBookList;
		}

		public void setBorrowedBookList(List<BorrowedBookListBean> borrowedBookList) {
			this.borrowedBookList = borrowedBookList;
		}

		/**
		 * Has the same five fields as DataMin.BorrowedBookList in a different order, which does
		 * not matter to Java, but the two classes are distinct.
		 */
		public static class BorrowedBookListBean {
			/**
			 * Reads as 0 when never set, which cannot be told apart from an explicit 0.
			 */
			private int borrowstatus;
			private String booklogourl;
			private String bookname;
			private String bookcategory;
			private int bookid;

			public int getBorrowstatus() {
				return borrowstatus;
			}

			public void setBorrowstatus(int borrowstatus) {
				this.borrowstatus = borrowstatus;
			}

			public String getBooklogourl() {
				return booklogourl;
			}

			public void setBooklogourl(String booklogourl) {
				this.booklogourl = booklogourl;
			}

			public String getBookname() {
				return bookname;
			}

			public void setBookname(String bookname) {
				this.bookname = bookname;
			}

			public String getBookcategory() {
				return bookcategory;
			}

			public void setBookcategory(String bookcategory) {
				this.bookcategory = bookcategory;
			}

			public int getBookid() {
				return bookid;
			}

			public void setBookid(int bookid) {
				this.bookid = bookid;
			}
		}
	}
}
