package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class JiFen_list {
	public int flag;
	public ArrayList<Duihuanliebiao> duihuanliebiao;
	public class Duihuanliebiao{
		//"goods_name": "商品名称",
		//"goods_pic": "商品图片",
		//"price": 39,//价格
		//"unit": "单位",
		//"size": "规格",
		//"neededdudou": 10,//需要的豆豆
		//"stock": 6,库存
		//"insert_time": "2016-01-07 21:12"
		public String goods_name;
		public String goods_pic;
		/**
		 * price is a boxed Double: null when not set, and unboxing it then throws
		 * NullPointerException.
		 */
		public Double price;
		public String unit;
		public String size;
		public int neededdudou;
		public int stock;
		public long insert_time;
	}
}
