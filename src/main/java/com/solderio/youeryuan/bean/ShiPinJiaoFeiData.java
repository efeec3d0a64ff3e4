/*
 * Holds one public list of price entries, each with a count, price, id and two unit strings.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class ShiPinJiaoFeiData {

	public ArrayList<Shipindata> vedioPriceList;
	public class Shipindata{
		public int count;
		public int price;
		public int id;
		public String unit;
		public String price_unit;
	}
}
