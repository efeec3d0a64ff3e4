package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 老师点评实体类
 *
 */
public class LaoShiDpData {
	public int flag;
	
	public ArrayList<DianPingData> TeacherComments;

	public class DianPingData{
		//"contents": "点评", 点评
		//"teacherId": 老师实体,
		//"insertTimeStr": "1月28日", 作业时间
		//"userId": 1 用户id
		public String contents;
		/**
		 * Despite the name, teacherId holds a Teacthe object with name, job and head image, not a
		 * number.
		 */
		public Teacthe teacherId;
		public  String insertTimeStr;
		public int userId;

	}
	public class Teacthe{
		//"headImg": 头像
		//"jobName": "老师", 职位
		//"name": "rt" 名字
		public String headImg;
		public String jobName;
		public String name;
	}
}
