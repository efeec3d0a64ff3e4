/*
 * Public-field holder for images, counts, a message, a flag and a list of goods entries.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class ShangCheng {

	public String gbImg;
	public String BookDudouInfoDefaultImage;
	public int doushu;
	public String message;
	public int flag;
	public ArrayList<GoodsList> goodsList;
	/**
	 * Non-static inner class, so each GoodsList needs an enclosing ShangCheng instance.
	 */
	public class GoodsList{
		public String goods_pic;
		public int internal_goods_id;
		public String goods_name;
		/**
		 * Boxed Double, so it can be null, and unboxing a null value into a double throws
		 * NullPointerException.
		 */
		public Double price;
		public String unit;
		public int neededdudou;
		public int stock;
		public String size;
	}
}
