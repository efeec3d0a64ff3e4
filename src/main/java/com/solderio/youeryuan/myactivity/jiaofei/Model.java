/*
 * Plain data holder for payment order parameters. Every value is a String with a matching getter
 * and setter. Nothing is checked, converted or defaulted, so each field stays null until it is set
 * and then returns exactly what was stored.
 */
package com.solderio.youeryuan.myactivity.jiaofei;

/**
 * 翼支付下单参数：buildPayParams 按声明顺序把每个字段拼成 NAME=value
 */
public class Model {
	private String ATTACH;
	private String ACCOUNTID;
	/**
	 * Amount fields such as ATTACHAMOUNT, ORDERAMOUNT and PRODUCTAMOUNT are held as text, so any
	 * number format is left to whoever sets them.
	 */
	private String ATTACHAMOUNT;
	private String BUSITYPE;
	private String BACKMERCHANTURL;
	private String CURTYPE;
	private String CUSTOMERID;
	private String DIVDETAILS;
	private String MERCHANTID;
	private String MERCHANTPWD;
	private String OTHERFLOW;
	private String ORDERSEQ;
	private String ORDERTIME;
	private String ORDERAMOUNT;
	private String ORDERREQTRANSEQ;
	private String ORDERVALIDITYTIME;
	private String PRODUCTID;
	private String PRODUCTDESC;
	private String PRODUCTAMOUNT;
	private String SERVICE;
	private String SIGNTYPE;
	/**
	 * SIGN is stored as given; nothing in this class computes it or checks it against the other
	 * fields.
	 */
	private String SIGN;
	private String SUBJECT;
	private String USERIP;
	private String SUBMERCHANTID;
	/**
	 * The field and its accessors share this spelling, so callers must use getSWTICHACC and
	 * setSWTICHACC.
	 */
	private String SWTICHACC;

	/**
	 * Any getter returns null for a field that was never set, so code that reads these values must
	 * allow for null.
	 */
	public String getATTACH() {
		return ATTACH;
	}

	/**
	 * Setters accept null and overwrite the previous value without any check.
	 */
	public void setATTACH(String ATTACH) {
		this.ATTACH = ATTACH;
	}

	public String getACCOUNTID() {
		return ACCOUNTID;
	}

	public void setACCOUNTID(String ACCOUNTID) {
		this.ACCOUNTID = ACCOUNTID;
	}

	public String getATTACHAMOUNT() {
		return ATTACHAMOUNT;
	}

	public void setATTACHAMOUNT(String ATTACHAMOUNT) {
		this.ATTACHAMOUNT = ATTACHAMOUNT;
	}

	public String getBUSITYPE() {
		return BUSITYPE;
	}

	public void setBUSITYPE(String BUSITYPE) {
		this.BUSITYPE = BUSITYPE;
	}

	public String getBACKMERCHANTURL() {
		return BACKMERCHANTURL;
	}

	public void setBACKMERCHANTURL(String BACKMERCHANTURL) {
		this.BACKMERCHANTURL = BACKMERCHANTURL;
	}

	public String getCURTYPE() {
		return CURTYPE;
	}

	public void setCURTYPE(String CURTYPE) {
		this.CURTYPE = CURTYPE;
	}

	public String getCUSTOMERID() {
		return CUSTOMERID;
	}

	public void setCUSTOMERID(String CUSTOMERID) {
		this.CUSTOMERID = CUSTOMERID;
	}

	public String getDIVDETAILS() {
		return DIVDETAILS;
	}

	public void setDIVDETAILS(String DIVDETAILS) {
		this.DIVDETAILS = DIVDETAILS;
	}

	public String getMERCHANTID() {
		return MERCHANTID;
	}

	public void setMERCHANTID(String MERCHANTID) {
		this.MERCHANTID = MERCHANTID;
	}

	public String getMERCHANTPWD() {
		return MERCHANTPWD;
	}

	public void setMERCHANTPWD(String MERCHANTPWD) {
		this.MERCHANTPWD = MERCHANTPWD;
	}

	public String getOTHERFLOW() {
		return OTHERFLOW;
	}

	public void setOTHERFLOW(String OTHERFLOW) {
		this.OTHERFLOW = OTHERFLOW;
	}

	public String getORDERSEQ() {
		return ORDERSEQ;
	}

	public void setORDERSEQ(String ORDERSEQ) {
		this.ORDERSEQ = ORDERSEQ;
	}

	public String getORDERTIME() {
		return ORDERTIME;
	}

	public void setORDERTIME(String ORDERTIME) {
		this.ORDERTIME = ORDERTIME;
	}

	public String getORDERAMOUNT() {
		return ORDERAMOUNT;
	}

	public void setORDERAMOUNT(String ORDERAMOUNT) {
		this.ORDERAMOUNT = ORDERAMOUNT;
	}

	public String getORDERREQTRANSEQ() {
		return ORDERREQTRANSEQ;
	}

	public void setORDERREQTRANSEQ(String ORDERREQTRANSEQ) {
		this.ORDERREQTRANSEQ = ORDERREQTRANSEQ;
	}

	public String getORDERVALIDITYTIME() {
		return ORDERVALIDITYTIME;
	}

	public void setORDERVALIDITYTIME(String ORDERVALIDITYTIME) {
		this.ORDERVALIDITYTIME = ORDERVALIDITYTIME;
	}

	public String getPRODUCTID() {
		return PRODUCTID;
	}

	public void setPRODUCTID(String PRODUCTID) {
		this.PRODUCTID = PRODUCTID;
	}

	public String getPRODUCTDESC() {
		return PRODUCTDESC;
	}

	public void setPRODUCTDESC(String PRODUCTDESC) {
		this.PRODUCTDESC = PRODUCTDESC;
	}

	public String getPRODUCTAMOUNT() {
		return PRODUCTAMOUNT;
	}

	public void setPRODUCTAMOUNT(String PRODUCTAMOUNT) {
		this.PRODUCTAMOUNT = PRODUCTAMOUNT;
	}

	public String getSERVICE() {
		return SERVICE;
	}

	public void setSERVICE(String SERVICE) {
		this.SERVICE = SERVICE;
	}

	public String getSIGNTYPE() {
		return SIGNTYPE;
	}

	public void setSIGNTYPE(String SIGNTYPE) {
		this.SIGNTYPE = SIGNTYPE;
	}

	public String getSIGN() {
		return SIGN;
	}

	public void setSIGN(String SIGN) {
		this.SIGN = SIGN;
	}

	public String getSUBJECT() {
		return SUBJECT;
	}

	public void setSUBJECT(String SUBJECT) {
		this.SUBJECT = SUBJECT;
	}

	public String getUSERIP() {
		return USERIP;
	}

	public void setUSERIP(String USERIP) {
		this.USERIP = USERIP;
	}

	public String getSUBMERCHANTID() {
		return SUBMERCHANTID;
	}

	public void setSUBMERCHANTID(String SUBMERCHANTID) {
		this.SUBMERCHANTID = SUBMERCHANTID;
	}

	public String getSWTICHACC() {
		return SWTICHACC;
	}

	public void setSWTICHACC(String SWTICHACC) {
		this.SWTICHACC = SWTICHACC;
	}
}
