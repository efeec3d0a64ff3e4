/*
 * Gson data holder for the practice-video list parsed by SpeechVideoListActivity: code, msg and a
 * videoList object wrapping the rows. Each row has id, title, video URL, poster, a long modifyTime
 * and an int carota.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

/**
 * 我的口才练习视频列表
 */
public class SpeechVideoListEntity {
	private int code;
	private String msg;
	private VideoListBean videoList;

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

	public VideoListBean getVideoList() {
		return videoList;
	}

	public void setVideoList(VideoListBean videoList) {
		this.videoList = videoList;
	}

	public static class VideoListBean {
		/**
		 * SpeechVideoListActivity calls getVideoList().getList() without a null check, so both
		 * must be present whenever code is 0.
		 */
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		public static class ListBean {
			private int id;
			private String title;
			private String videoUrl;
			private String poster;
			/**
			 * modifyTime is a long, so values above the int limit of 2147483647, such as
			 * epoch-millisecond timestamps, parse without overflow.
			 */
			private long modifyTime;
			private int carota;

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

			public String getVideoUrl() {
				return videoUrl;
			}

			public void setVideoUrl(String videoUrl) {
				this.videoUrl = videoUrl;
			}

			public String getPoster() {
				return poster;
			}

			public void setPoster(String poster) {
				this.poster = poster;
			}

			public long getModifyTime() {
				return modifyTime;
			}

			public void setModifyTime(long modifyTime) {
				this.modifyTime = modifyTime;
			}

			public int getCarota() {
				return carota;
			}

			public void setCarota(int carota) {
				this.carota = carota;
			}
		}
	}
}
