/*
 * Holds one VIP order record as plain string properties, each with a getter and a setter, with no
 * validation or conversion.
 */
package com.solderio.youeryuan.bean;

public class BVipOrderModel {
    private String id;
    private String vip_order_num;
    private String parents_id;
    /**
     * Kept as a String, so any arithmetic on the amount needs the caller to parse it, and a null
     * or non-numeric value fails there rather than here.
     */
    private String summoney;
    private String vip_price_id;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVip_order_num() {
        return vip_order_num;
    }

    public void setVip_order_num(String vip_order_num) {
        this.vip_order_num = vip_order_num;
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

    public String getVip_price_id() {
        return vip_price_id;
    }

    public void setVip_price_id(String vip_price_id) {
        this.vip_price_id = vip_price_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
