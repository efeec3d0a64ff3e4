package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class MessageData {
	public int flag;
	public ArrayList<TeacherData> TeacherList;
	public class TeacherData{
		//"headImg": "头像",
		//"jobName": "老师",
		//"id": 2,//标示
		//"name": "老师",
		//"phone": "12334"//电话
		public String headImg;
		public String jobName;
		public int id;
		public String name;
		/**
		 * phone is a String, so leading zeros and symbols are kept as sent.
		 */
		public String phone;
	}
}
