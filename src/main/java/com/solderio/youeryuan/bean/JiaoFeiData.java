package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class JiaoFeiData {

	public int flag;
	public ArrayList<FuQing> Paid;
	public ArrayList<WeiFuQing> Unpaid;
	
	public class FuQing{
		//"xhd_sfskuan": "是否收款",0,0为已收款，1为未收款
		//"xhdYskuan": "应收欠款单",0,3为已收款
		//"xhdDhao": "名字",
		//"xhdDksjianStr": "欠款时间",
		//"xhdDjsjianStr": "2015年11月",
		//"xhdFkfshi": "微信支付", 缴费方式
		//"xhd_wskuan": "0",0为未收款，1为已收款
		//"xhdSskuan": 1600, //应收欠款
		//"xhdBzhu": "账单",
		//"xhdSfskuan": "是否收款",0,0为已收款，1为未收款
		public String xhd_sfskuan;
		public String xhdYskuan;
		public String xhdDhao;
		public String xhdDksjianStr;
		public String xhdDjsjianStr;
		public String xhdFkfshi;
		public String xhd_wskuan;
		/**
		 * Boxed Double: null when not set, and arithmetic on it then throws NullPointerException.
		 */
		public Double xhdSskuan;
		public String xhdBzhu;
		public String xhdSfskuan;
		/**
		 * Example: xhdSskuan 1600 and xhdBzhu "账单" give "xhdSskuan/t1600.0xhdBzhu/t账单"; a null
		 * field prints as "null".
		 */
		public String toString(){
			return "xhdSskuan/t"+xhdSskuan + "xhdBzhu/t" + xhdBzhu;
		}
	}
	public class WeiFuQing{
		//"xhdSskuan": 1600, //应收欠款
		//"xhdDhao": "名字",
		//"xhdDksjianStr": "欠款时间",
		//"xhdSfskuan": "账单",//是否收款
		//"xhdDjsjianStr": "2015年11月",
		//"xhdFkfshi": "汇款方式",
		//"xhdWskuan": "欠款",
		//"xhdBzhu": "备注"
		public Double xhdSskuan;
		public String xhdDhao;
		public String xhdSfskuan;
		public String xhdDjsjianStr;
		public String xhdFkfshi;
		public String xhdWskuan;
		public String xhdBzhu;
		public String toString(){
			return "xhdSskuan/t"+xhdSskuan + "xhdBzhu/t" + xhdBzhu;
		}
	}
	/**
	 * Requires Paid to be non-null, or this throws NullPointerException; Unpaid is not included in
	 * the text.
	 */
	public String toString(){
		return Paid.toString();
	}
}
