/*
 * Carries four order fields, body, attach, out_trade_no and amount, all as strings, each with a
 * getter and a setter.
 */
package com.solderio.youeryuan.bean;

/**
 * 翼支付学费下单请求（fastjson 按 getter 序列化）
 */
public class ReqOrderDXModel {
	private String body;
	private String attach;
	private String out_trade_no;
	/**
	 * amount is text, so its format is whatever the caller writes into it.
	 */
	private String amount;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
