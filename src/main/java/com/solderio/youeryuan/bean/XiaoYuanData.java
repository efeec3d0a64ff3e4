/*
 * Holds a flag and a list of notice entries, each able to link to a ListXiaoYuanChenghu that holds
 * one jobName.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 校园通知
 * 
 * 
 */
public class XiaoYuanData {

	public int flag;
	public ArrayList<ListXiaoYuanData> CampusNoticeInfo;

	public class ListXiaoYuanData {
		public String headImg;
		public String insertTimeStr;
		public String name;
		public String contents;
		public ListXiaoYuanChenghu teahcerId;
		/**
		 * Joins name and teahcerId with no separator; ListXiaoYuanChenghu has no toString, so name
		 * "A" with a null link gives "NewsTabData [name=Anull]".
		 */
		@Override
		public String toString() {
			return "NewsTabData [name=" + name + teahcerId + "]";
		}
	}
	public class ListXiaoYuanChenghu{
		public String jobName;
	}
}
