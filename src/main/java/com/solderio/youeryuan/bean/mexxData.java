/*
 * Holds a flag and a list of message entries with a time string, a sender int, a boxed faIsteacher
 * that may be null and a string isRead.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class mexxData {

	public int flag;
	public ArrayList<XiaoXiData> NewsList;
	public class XiaoXiData{
		public String insertTimeStr;
		public int faId;
		public Boolean faIsteacher;
		public String isRead;
		public String contents;
	}
}
