/*
 * Holds a prize reply: an int flag beside one BookPrizeBean with name, picture, description and an
 * ishuojiang string. The prize is a single object, not a list, and stays null when unset.
 */
package com.solderio.youeryuan.bean;

/**
 * 读书活动我的奖品
 */
public class HuoDong_jpData {
	private int flag;
	private BookPrizeBean bookPrize;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public BookPrizeBean getBookPrize() {
		return bookPrize;
	}

	public void setBookPrize(BookPrizeBean bookPrize) {
		this.bookPrize = bookPrize;
	}

	public static class BookPrizeBean {
		private String goods_name;
		private String goods_pic;
		/**
		 * A String, so its values are compared as text with equals, and it is null when unset.
		 */
		private String ishuojiang;
		private String description;

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getGoods_pic() {
			return goods_pic;
		}

		public void setGoods_pic(String goods_pic) {
			this.goods_pic = goods_pic;
		}

		public String getIshuojiang() {
			return ishuojiang;
		}

		public void setIshuojiang(String ishuojiang) {
			this.ishuojiang = ishuojiang;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}
}
