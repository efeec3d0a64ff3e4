package com.solderio.youeryuan.utils;

import com.solderio.youeryuan.contants.GlobalContants;

/**
 * 常量
 */
public class Constant {

	/** 图片地址前缀 */
	public static class URL {
		/** 书籍封面 */
		public static final String SBOOK = GlobalContants.IMAGE + "image/sbook/";
		/** 借阅区的默认大图 */
		public static final String BIGIMG = GlobalContants.IMAGE + "image/common/";
		/** 首页广告 */
		public static final String ADVERTIMG = GlobalContants.IMAGE + "image/advertImg/parents/";
		/** 读书活动图 */
		public static final String IMG_ACTIVITY = GlobalContants.IMAGE + "image/bookactivity/";
		/** 今日课堂缩略图 */
		public static final String image = GlobalContants.IMAGE + "image/schoolRoom/";
	}
}
