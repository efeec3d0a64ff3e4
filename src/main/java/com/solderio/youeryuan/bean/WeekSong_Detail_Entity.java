/*
 * Maps the detail reply for one weekly listening entry: error_code reports the result, and
 * data.clazz_room holds that entry's title, play address, thumbnail, description and speaker name.
 */
package com.solderio.youeryuan.bean;

/**
 * 每周一听详情（classroom/<id>）
 */
public class WeekSong_Detail_Entity {
	/**
	 * Unlike WeekSongListEntity, there is no msg field here, so a message in the reply has no
	 * place to land.
	 */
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
		 * A single object, not a list, and it carries no entry id.
		 */
		private ClazzRoomBean clazz_room;

		public ClazzRoomBean getClazz_room() {
			return clazz_room;
		}

		public void setClazz_room(ClazzRoomBean clazz_room) {
			this.clazz_room = clazz_room;
		}

		public static class ClazzRoomBean {
			private String title;
			/**
			 * playurl holds the address to play and thumbnailimg the picture address, both kept as
			 * given.
			 */
			private String playurl;
			private String thumbnailimg;
			private String description;
			private String speakername;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getPlayurl() {
				return playurl;
			}

			public void setPlayurl(String playurl) {
				this.playurl = playurl;
			}

			public String getThumbnailimg() {
				return thumbnailimg;
			}

			public void setThumbnailimg(String thumbnailimg) {
				this.thumbnailimg = thumbnailimg;
			}

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public String getSpeakername() {
				return speakername;
			}

			public void setSpeakername(String speakername) {
				this.speakername = speakername;
			}
		}
	}
}
