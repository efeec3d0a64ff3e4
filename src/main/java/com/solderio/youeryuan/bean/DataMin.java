/*
 * Holds home-page data in five parts beside a string flag: an ad list, a borrowed-book block, a
 * today's-course block, a notice block and a book-activity block. Each block is its own static
 * nested type. The lists sit one level down inside the block objects, except the ad list, which is
 * held directly. All values are plain fields with getters and setters and no checks, so any part
 * left unset is null and any int left unset is 0. Getters return the stored objects themselves, so
 * changing a returned list changes this bean.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘本首页数据（ParentController neededdata=homePageData）
 */
public class DataMin {
	/**
	 * A String here, not an int as in HuoDong_jpData, so comparisons must use equals rather than
	 * ==, which compares references.
	 */
	private String flag;
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only an ArrayList or a
	 * subclass; a list of another type must be copied into an ArrayList first.
	 */
	private ArrayList<AdvertingListBean> advertingList;
	/**
	 * Null when unset, so reading its books means checking this block and then its list.
	 */
	private BorrowedBookMapBean borrowedBookMap;
	private TodayCourseMapBean todayCourseMap;
	private NoticeMapBean noticeMap;
	private BookActivityMapBean bookActivityMap;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public ArrayList<AdvertingListBean> getAdvertingList() {
		return advertingList;
	}

	public void setAdvertingList(ArrayList<AdvertingListBean> advertingList) {
		this.advertingList = advertingList;
	}

	public BorrowedBookMapBean getBorrowedBookMap() {
		return borrowedBookMap;
	}

	public void setBorrowedBookMap(BorrowedBookMapBean borrowedBookMap) {
		this.borrowedBookMap = borrowedBookMap;
	}

	public TodayCourseMapBean getTodayCourseMap() {
		return todayCourseMap;
	}

	public void setTodayCourseMap(TodayCourseMapBean todayCourseMap) {
		this.todayCourseMap = todayCourseMap;
	}

	public NoticeMapBean getNoticeMap() {
		return noticeMap;
	}

	public void setNoticeMap(NoticeMapBean noticeMap) {
		this.noticeMap = noticeMap;
	}

	public BookActivityMapBean getBookActivityMap() {
		return bookActivityMap;
	}

	public void setBookActivityMap(BookActivityMapBean bookActivityMap) {
		this.bookActivityMap = bookActivityMap;
	}

	/**
	 * One ad entry made of picture, display name, link and title strings, with no format checks.
	 */
	public static class AdvertingListBean {
		private String show_pic;
		private String show_name;
		private String url;
		private String title;

		public String getShow_pic() {
			return show_pic;
		}

		public void setShow_pic(String show_pic) {
			this.show_pic = show_pic;
		}

		public String getShow_name() {
			return show_name;
		}

		public void setShow_name(String show_name) {
			this.show_name = show_name;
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

	/**
	 * Pairs a default image string with the list of borrowed books. The image is a separate field,
	 * so it can be read even when the list is null or empty.
	 */
	public static class BorrowedBookMapBean {
		private String defaultImg;
		/**
		 * The element type is the sibling class BorrowedBookList, which is declared at DataMin
		 * level rather than inside this block, so outside code names it DataMin.BorrowedBookList.
		 */
		private ArrayList<BorrowedBookList> borrowedBookList;

		public String getDefaultImg() {
			return defaultImg;
		}

		public void setDefaultImg(String defaultImg) {
			this.defaultImg = defaultImg;
		}

		public ArrayList<BorrowedBookList> getBorrowedBookList() {
			return borrowedBookList;
		}

		public void setBorrowedBookList(ArrayList<BorrowedBookList> borrowedBookList) {
			this.borrowedBookList = borrowedBookList;
		}
	}

	public static class BorrowedBookList {
		private int bookid;
		private String bookname;
		private String booklogourl;
		private String bookcategory;
		/**
		 * Reads as 0 when never set, the same as an explicit 0.
		 */
		private int borrowstatus;

		public int getBookid() {
			return bookid;
		}

		public void setBookid(int bookid) {
			this.bookid = bookid;
		}

		public String getBookname() {
			return bookname;
		}

		public void setBookname(String bookname) {
			this.bookname = bookname;
		}

		public String getBooklogourl() {
			return booklogourl;
		}

		public void setBooklogourl(String booklogourl) {
			this.booklogourl = booklogourl;
		}

		public String getBookcategory() {
			return bookcategory;
		}

		public void setBookcategory(String bookcategory) {
			this.bookcategory = bookcategory;
		}

		public int getBorrowstatus() {
			return borrowstatus;
		}

		public void setBorrowstatus(int borrowstatus) {
			this.borrowstatus = borrowstatus;
		}
	}

	/**
	 * Unlike the other list-holding blocks here, this one uses List rather than ArrayList, so any
	 * List implementation can be set.
	 */
	public static class TodayCourseMapBean {
		private List<TodayCourseListBean> todayCourseList;

		public List<TodayCourseListBean> getTodayCourseList() {
			return todayCourseList;
		}

		public void setTodayCourseList(List<TodayCourseListBean> todayCourseList) {
			this.todayCourseList = todayCourseList;
		}

		/**
		 * Each entry holds an int id and six strings for play link, title, description, thumbnail,
		 * classroom and speaker. These match DayJangTangData's fields except themename, jicount
		 * and surf_count, but the two are unrelated types.
		 */
		public static class TodayCourseListBean {
			private int id;
			private String playurl;
			private String title;
			private String description;
			private String thumbnailimg;
			private String classroom;
			private String speakername;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getPlayurl() {
				return playurl;
			}

			public void setPlayurl(String playurl) {
				this.playurl = playurl;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public String getThumbnailimg() {
				return thumbnailimg;
			}

			public void setThumbnailimg(String thumbnailimg) {
				this.thumbnailimg = thumbnailimg;
			}

			public String getClassroom() {
				return classroom;
			}

			public void setClassroom(String classroom) {
				this.classroom = classroom;
			}

			public String getSpeakername() {
				return speakername;
			}

			public void setSpeakername(String speakername) {
				this.speakername = speakername;
			}
		}
	}

	/**
	 * The notice block holds a show switch, logo, header name and notice text as strings, plus an
	 * int id.
	 */
	public static class NoticeMapBean {
		/**
		 * Kept as a String rather than a boolean, so the caller decides which text counts as
		 * shown; an unset value is null, not false.
		 */
		private String isShow;
		private String logoimg;
		private String headerName;
		private String notice;
		private int id;

		public String getIsShow() {
			return isShow;
		}

		public void setIsShow(String isShow) {
			this.isShow = isShow;
		}

		public String getLogoimg() {
			return logoimg;
		}

		public void setLogoimg(String logoimg) {
			this.logoimg = logoimg;
		}

		public String getHeaderName() {
			return headerName;
		}

		public void setHeaderName(String headerName) {
			this.headerName = headerName;
		}

		public String getNotice() {
			return notice;
		}

		public void setNotice(String notice) {
			this.notice = notice;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}

	/**
	 * Pairs its own string show switch with an ArrayList of activities, each having a logo, a
	 * title and a content string.
	 */
	public static class BookActivityMapBean {
		private String isShow;
		private ArrayList<BookActivityListBean> bookActivityList;

		public String getIsShow() {
			return isShow;
		}

		public void setIsShow(String isShow) {
			this.isShow = isShow;
		}

		public ArrayList<BookActivityListBean> getBookActivityList() {
			return bookActivityList;
		}

		public void setBookActivityList(ArrayList<BookActivityListBean> bookActivityList) {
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
}
