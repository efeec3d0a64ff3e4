/*
 * Holds a flag and one thach record of twelve public strings, with one _shang and one _xia field
 * for each of six zhou prefixes.
 */
package com.solderio.youeryuan.bean;

/**
 * 课程表
 * 
 * 
 */
public class TeachData {

	public int flag;
	public thach PCoursePlan;
	
	public class thach{
		public String zhouyi_shang;
		public String zhouyi_xia;
		public String zhouer_shang;
		public String zhouer_xia;
		public String zhousan_shang;
		public String zhousan_xia;
		public String zhousi_shang;
		public String zhousi_xia;
		public String zhouwu_shang;
		public String zhouwu_xia;
		public String zhouliu_shang;
		public String zhouliu_xia;
	}
}
