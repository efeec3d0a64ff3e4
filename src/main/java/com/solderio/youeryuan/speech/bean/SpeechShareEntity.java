/*
 * Gson data holder for the free-course share payload: a code and a shareDate object carrying the
 * content, image, shareUrl and title strings used to build a share.
 */
package com.solderio.youeryuan.speech.bean;

/**
 * 免费学口才的分享内容（eloquence/share）
 */
public class SpeechShareEntity {
	private int code;
	/**
	 * shareDate must keep this spelling for Gson to match the JSON key; it holds the four share
	 * strings, not a date value.
	 */
	private ShareDateBean shareDate;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ShareDateBean getShareDate() {
		return shareDate;
	}

	public void setShareDate(ShareDateBean shareDate) {
		this.shareDate = shareDate;
	}

	public static class ShareDateBean {
		private String content;
		private String image;
		private String shareUrl;
		private String title;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
