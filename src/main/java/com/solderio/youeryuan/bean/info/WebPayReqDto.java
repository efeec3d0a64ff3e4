/*
 * Holds six order fields as strings, each with a getter and a setter: trade number, name,
 * description, amount, merchant remark and token.
 */
package com.solderio.youeryuan.bean.info;

/**
 * 京东支付下单参数（fastjson 按 getter 序列化）
 */
public class WebPayReqDto {
	private String tradeNum;
	private String tradeName;
	private String tradeDescription;
	/**
	 * tradeAmount is text, so the caller decides its format.
	 */
	private String tradeAmount;
	private String merchantRemark;
	/**
	 * Unlike ReqOrderModel and ReqOrderDXModel, this request also carries a token, and its getter
	 * is serialized along with the others.
	 */
	private String token;

	public String getTradeNum() {
		return tradeNum;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}

	public String getTradeName() {
		return tradeName;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public String getTradeDescription() {
		return tradeDescription;
	}

	public void setTradeDescription(String tradeDescription) {
		this.tradeDescription = tradeDescription;
	}

	public String getTradeAmount() {
		return tradeAmount;
	}

	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public String getMerchantRemark() {
		return merchantRemark;
	}

	public void setMerchantRemark(String merchantRemark) {
		this.merchantRemark = merchantRemark;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
