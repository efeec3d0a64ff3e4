package com.solderio.youeryuan.bean;

import java.util.ArrayList;

/**
 * 支付实体类
 *
 */
public class Pay_TongLianData {

	public ArrayList<banklist> banktypeList;
	public String tipdesc;
	public class banklist{
		//"card_type": "简写",
		//"description": "描述",
		//"id": 3,
		//"card_type_name":"名称"
		//"tax":"费率"
		public String card_type;
		public String description;
		public int id;
		public String card_type_name;
		/**
		 * tax is a boxed Double: null when not set, so check it before arithmetic.
		 */
		public Double tax;
	}
}
