/*
 * Holds one home-page ad reply: an int code beside a single AdBean made of image, link and title
 * strings. The fields are plain, behind getters and setters, with no checks.
 */
package com.solderio.youeryuan.bean;

/**
 * 首页弹窗广告（eloquence/home-page-ad）
 */
public class AdvertHomeBean {
	private int code;
	/**
	 * Null until set, and code stays 0 when never set, so a caller should test ad before reading
	 * its strings.
	 */
	private AdBean ad;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public AdBean getAd() {
		return ad;
	}

	public void setAd(AdBean ad) {
		this.ad = ad;
	}

	public static class AdBean {
		private String img;
		private String url;
		private String title;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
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
}
