/*
 * Holds the home screen response: an int flag and a list of Pngdata entries, each pairing an int
 * id with picture, name, link and title strings.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class HomeData {
	public ArrayList<Pngdata> advertingList;
	public int flag;
	public static class Pngdata{
		//"id":2,"show_pic":"UploadFiles/Images/Home/deec7987-2e4c-4f6f-9c67-34cd11479204.png",
		//"show_name":"","url":""
		public int id;
		public String show_pic;
		public String show_name;
		public String url;
		public String title;
		@Override
		public String toString() {
			return null;
		}
	}
}
