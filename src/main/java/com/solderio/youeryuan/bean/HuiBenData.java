package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 绘本实体类
 *
 */
public class HuiBenData {

	public int flag;
	public String theBackgroundImg;
	
	public ArrayList<bookadverList> bookAdvertList;
	public ArrayList<todayCourselist> todayCourseList;
	public ArrayList<borrowed> borrowedBookList;
	
	/**
	 * currentActivity is an int; the activity title, image and type sit beside it as separate
	 * String fields.
	 */
	public int currentActivity;
	public String activitytitle;
	public String activitycontentimg;
	public String activitytype;
	
	/**
	 * Inner classes are non-static: building one by hand needs an enclosing HuiBenData, as in
	 * data.new borrowed().
	 */
	public class bookadverList{
		//"pic": "图片路径",
		//"url": "SellInfo?goods_Id=17",
		//"title": "15年关注",
		public String title;
		public String pic;
		public String url;
		public String picDesc;
	}
	public class todayCourselist{
		//"id": 3,幼儿园id
		//"classroom": "教室名",
		//"playurl": "视频地址",
		//"degree": 5,
		//"description": "简介",
		//"title": "标题、主题",
		//"degree": "难度",
		//"inserttime": "时间",
		//"speakername": "讲课人",
		//"thumbnailimg": "图片路径",
		public int id;
		public String classroom;
		public String playurl;
		public String description;
		public String title;
		public String thumbnailimg;
		public String speakername;
	}
	public class borrowed{
		//"bookid": 7,//图书id
		//"bookname": "书名",
		//"agegroup": "年龄",
		//"bookcategory": "类别",
		//"bookdesc": "简介",
		//"borrowstatus": 0,//状态(0,未借阅;1,已借阅；2,申请中）
		//"booklogourl": "图书图片路径"
		public int bookid;
		public String bookname;
		public String agegroup;
		public String bookcategory;
		public String bookdesc;
		/**
		 * A plain int; values outside the documented 0 to 2 are not rejected here.
		 */
		public int borrowstatus;
		public String booklogourl;
	}
	
}
