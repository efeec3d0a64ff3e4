/*
 * Holds one reminder entry in public fields that have setters only, so readers take values
 * straight from the fields.
 */
package com.solderio.youeryuan.bean.info;

/**
 * 我的叮嘱列表项
 */
public class DingZhuInfo {
	public String userName;
	public String contents;
	public String insertTimeStr;
	/**
	 * A boxed Boolean, so it is null until set.
	 */
	public Boolean isRead;
	public String img;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setInsertTimeStr(String insertTimeStr) {
		this.insertTimeStr = insertTimeStr;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
