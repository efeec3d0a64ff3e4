/*
 * Holds five order fields as strings, trade_type, amount, attach, body and out_trade_no, each with
 * a getter and a setter.
 */
package com.solderio.youeryuan.bean.info;

/**
 * 通联支付下单参数（fastjson 按 getter 序列化）
 */
public class ReqOrderModel {
	private String trade_type;
	/**
	 * amount is text, so its format and unit are whatever the caller writes.
	 */
	private String amount;
	private String attach;
	private String body;
	private String out_trade_no;

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
}
