package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 课后作业实体类
 *
 */
public class KeHouZuoYeData {
	
	public int flag;
	public int studentTotalNum;
	public ZuoYeContent HomeWork;
	public ArrayList<ZuoYeRen> HomeWorkAnswer;
	
	/**
	 * Inner classes are non-static, so building one by hand needs an enclosing KeHouZuoYeData.
	 */
	public class ZuoYeContent{
		//"insertTime": 1435746271000,
		//"insertTimeStr": "2015/7/1",
		//"classId": 6,
		//"id": 3,
		//"contents": "作业内容",
		//"teacherId": "老师id，实体类实例化对象",
		public long insertTime;
		public String insertTimeStr;
		public int classId;
		public int id;
		public String contents;
		/**
		 * Despite the name, holds a full Teadch object, not a numeric id.
		 */
		public Teadch teacherId;
	}
	public class ZuoYeRen{
		//"insertTime": 1435746271000,
		//"name": "姓名",
		//"insertTimeStr": "2015/7/1",
		//"classId": 6,
		//"id": 3,
		//"pic": "图片路径",
		//"useID": 11
		public long insertTime;
		public String name;
		public String insertTimeStr;
		public int classId;
		public int id;
		public String pic;
		public int useID;
	}
	public class Teadch{
		//"headImg": "头像",
		//"jobName": "兼职老师",
		//"name": "名字",
		//"bjId": "7",
		//"phone": "电话"
		public String headImg;
		public String jobName;
		public String name;
		/**
		 * bjId is an int although the sample shows it quoted as "7".
		 */
		public int bjId;
		public String phone;
	}
}
