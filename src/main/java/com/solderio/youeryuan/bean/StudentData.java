/*
 * Holds a flag, a token string and a MyData record, which links to a ClassData record through
 * stuId; all fields are public and there is no logic.
 */
package com.solderio.youeryuan.bean;

/**
 * 学生信息
 * 
 * 
 */
public class StudentData {

	public int flag;
	public String Token;
	public MyData my;

	/**
	 * Inner class, so each instance requires an enclosing StudentData.
	 */
	public class MyData {
		public int id;
		public int roleNo;
		public String name;
		public int parentID;
		public String headImg;
		public String loginPhone;
		public boolean vip;
		public String isbookApp;
		public ClassData stuId;
	}

	public class ClassData {
		public int xsId;
		public String xsPic;
		public int score;
		public String xsXming;
		public String xsBhao;
		public int classid;
		public String frecordName;
		public String xybhao;
		public String xsFybhao;
		public String companyName;
		public String xsBji;
		public String xsCsrqiStr;
	}
}
