/*
 * Holds one kindergarten feed response: an int flag, a class-star record with score strings, an
 * attendance status string, and a list of posts, each carrying its own list of comment names and
 * texts.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 幼儿园动态实体类
 *
 */
public class DongTaiData {

	public int flag;

	public StarClass PClassStar;

	public Chuqin ChuqinStatus;

	public ArrayList<DongTaiContext> Dynamic;

	public class StarClass{
		//"studentName",
		//"bornDesc":"6月1日",排名
		//"myScore":"100",
		//"score":"82.8"课评分

		public String studentName;
		public String bornDesc;
		public String myScore;
		public String score;
	}

	public class Chuqin{
		public String chuqinFlag;
	}

	/**
	 * This is a non-static inner class, so creating one directly needs an enclosing DongTaiData
	 * instance.
	 */
	public class DongTaiContext{
		public int id;
		public String contents;
		public String pics;
		public long insertTime;
		public String insertTimeStr;
		public int praiseCount;
		//wetherZan为0代表未点赞，为1代表已点赞
		public String wetherZan;
		public int userId;
		public String name;
		public String headImg;
		public String isteacherpublish;
		public String whodid;
		public ArrayList<PlingLun> comments;
	}
	
	public class PlingLun{
		public String name;
		public String contents;
	}

}
