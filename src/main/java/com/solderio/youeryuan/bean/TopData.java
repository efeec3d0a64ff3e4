/*
 * Holds a flag and a list of TopContext entries whose four fields, score included, are all
 * strings.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 排行榜
 * 
 * 
 */
public class TopData {

	public int flag;
	public ArrayList<TopContext> AndroidRankingList;

	public class TopContext {
		public String xsId;
		public String xsPic;
		public String score;
		public String xsXming;
	}
}
