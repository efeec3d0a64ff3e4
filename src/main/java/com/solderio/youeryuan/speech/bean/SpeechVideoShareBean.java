/*
 * Gson data holder for a practice video's share payload: a code and a share object with shareUrl,
 * title, content and image strings.
 */
package com.solderio.youeryuan.speech.bean;

/**
 * 练习视频的分享内容（eloquence/elo-video-share）
 */
public class SpeechVideoShareBean {
	private int code;
	/**
	 * It holds the same four strings as SpeechShareEntity.ShareDateBean but under the key share,
	 * so one class can't parse the other's response.
	 */
	private ShareBean share;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ShareBean getShare() {
		return share;
	}

	public void setShare(ShareBean share) {
		this.share = share;
	}

	public static class ShareBean {
		private String shareUrl;
		private String title;
		private String content;
		private String image;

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
	}
}
