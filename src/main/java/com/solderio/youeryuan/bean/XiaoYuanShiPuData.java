/*
 * Holds a flag and one Contextdata record of seven public strings: weekday, plus a text field and
 * an image field for each of three meals.
 */
package com.solderio.youeryuan.bean;

/**
 * 校园食谱
 * 
 * 
 */
public class XiaoYuanShiPuData {

	public int flag;
	public Contextdata PNewCookbook;

	public class Contextdata {
		public String weekday;
		public String breakfast;
		public String breakfastImg;
		public String lunch;
		public String lunchImg;
		public String dinner;
		public String dinnerImg;
	}
}
