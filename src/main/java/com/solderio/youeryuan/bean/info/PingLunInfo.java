/*
 * Holds two strings, contents and repalyName, exposed both as public fields and through getters
 * and setters that read the same fields.
 */
package com.solderio.youeryuan.bean.info;

public class PingLunInfo {

	public String contents;
	public String repalyName;

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getRepalyName() {
		return repalyName;
	}

	public void setRepalyName(String repalyName) {
		this.repalyName = repalyName;
	}

	
}
