/*
 * Models the open-class reply: code and msg report the outcome, publicClazz holds one featured
 * lesson, and sectionList wraps the list of further lessons. Both lesson types carry an id, title,
 * description, view count and video address, reached through plain getters and setters.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 口才公开课列表（eloquence/open-clazz/list）
 */
public class SpeechOpenEntity {
	private int code;
	private String msg;
	/**
	 * A single object, not a list, and independent of the entries inside sectionList.
	 */
	private PublicClazzBean publicClazz;
	private SectionListBean sectionList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public PublicClazzBean getPublicClazz() {
		return publicClazz;
	}

	public void setPublicClazz(PublicClazzBean publicClazz) {
		this.publicClazz = publicClazz;
	}

	public SectionListBean getSectionList() {
		return sectionList;
	}

	public void setSectionList(SectionListBean sectionList) {
		this.sectionList = sectionList;
	}

	/**
	 * Its picture field is named imageUrl, while the section entries call theirs cover, so the two
	 * map different reply keys and are not interchangeable.
	 */
	public static class PublicClazzBean {
		private int id;
		private String title;
		private String description;
		private String imageUrl;
		/**
		 * An int, so a reply without this key leaves it at 0 rather than null.
		 */
		private int views;
		private String videoUrl;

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

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public int getViews() {
			return views;
		}

		public void setViews(int views) {
			this.views = views;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}
	}

	/**
	 * The list sits one level down inside this wrapper, so callers must check both sectionList and
	 * its list for null.
	 */
	public static class SectionListBean {
		private List<ListBeanX> list;

		public List<ListBeanX> getList() {
			return list;
		}

		public void setList(List<ListBeanX> list) {
			this.list = list;
		}

		public static class ListBeanX {
			private int id;
			private String title;
			private String description;
			private String cover;
			private int views;
			private String videoUrl;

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

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public int getViews() {
				return views;
			}

			public void setViews(int views) {
				this.views = views;
			}

			public String getVideoUrl() {
				return videoUrl;
			}

			public void setVideoUrl(String videoUrl) {
				this.videoUrl = videoUrl;
			}
		}
	}
}
