/*
 * Maps the weekly listening list reply: error_code and msg describe the result, and
 * data.clazz_room carries the entries, each with an id, image address, title and des text.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

/**
 * 每周一听列表（classroom/weekListen）
 */
public class WeekSongListEntity {
	/**
	 * Underscored names follow the reply keys through the matching getters and setters, so
	 * renaming them breaks the mapping.
	 */
	private int error_code;
	private String msg;
	private DataBean data;

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {
		/**
		 * A list here, whereas WeekSong_Detail_Entity's clazz_room under the same key is a single
		 * object, so the nested types differ.
		 */
		private List<ClazzRoomBean> clazz_room;

		public List<ClazzRoomBean> getClazz_room() {
			return clazz_room;
		}

		public void setClazz_room(List<ClazzRoomBean> clazz_room) {
			this.clazz_room = clazz_room;
		}

		public static class ClazzRoomBean {
			private int id;
			private String img;
			private String title;
			private String des;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getImg() {
				return img;
			}

			public void setImg(String img) {
				this.img = img;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getDes() {
				return des;
			}

			public void setDes(String des) {
				this.des = des;
			}
		}
	}
}
