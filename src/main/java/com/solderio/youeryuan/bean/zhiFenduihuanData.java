/*
 * Maps a gift detail reply: an int flag and a goodsMap object whose only field, goods_desc_pic,
 * holds the picture value as a string.
 */
package com.solderio.youeryuan.bean;

/**
 * 积分商城礼品详情图
 */
public class zhiFenduihuanData {
	private int flag;
	private GoodsMapBean goodsMap;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public GoodsMapBean getGoodsMap() {
		return goodsMap;
	}

	public void setGoodsMap(GoodsMapBean goodsMap) {
		this.goodsMap = goodsMap;
	}

	public static class GoodsMapBean {
		/**
		 * The underscored name follows the reply key through its accessors.
		 */
		private String goods_desc_pic;

		public String getGoods_desc_pic() {
			return goods_desc_pic;
		}

		public void setGoods_desc_pic(String goods_desc_pic) {
			this.goods_desc_pic = goods_desc_pic;
		}
	}
}
