/*
 * Holds one order's six values behind private fields with plain getters and setters; every value,
 * ids and summoney included, is a string.
 */
package com.solderio.youeryuan.bean.info;

public class VedioOrderModel {

	/**
	 * A String rather than a number, so callers must parse it themselves, and an unset value is
	 * null, not 0.
	 */
	private String id;
	private String vedio_order_num;
	private String parents_id;
	private String vedio_price_id;
	private String state;
	/**
	 * Also a string, so any arithmetic on it needs an explicit parse, and it is null when unset.
	 */
	private String summoney;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVedio_order_num() {
		return vedio_order_num;
	}

	public void setVedio_order_num(String vedio_order_num) {
		this.vedio_order_num = vedio_order_num;
	}

	public String getParents_id() {
		return parents_id;
	}

	public void setParents_id(String parents_id) {
		this.parents_id = parents_id;
	}

	public String getSummoney() {
		return summoney;
	}

	public void setSummoney(String summoney) {
		this.summoney = summoney;
	}

	public String getVedio_price_id() {
		return vedio_price_id;
	}

	public void setVedio_price_id(String vedio_price_id) {
		this.vedio_price_id = vedio_price_id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	
	
	
}
