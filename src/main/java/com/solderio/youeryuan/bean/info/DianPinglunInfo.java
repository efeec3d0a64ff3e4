/*
 * Holds one reply's name and text; it has the same shape as DPingLunInfo but is a separate type,
 * which DianPingInfo's comments list requires.
 */
package com.solderio.youeryuan.bean.info;

/**
 * 老师点评的一条回复
 */
public class DianPinglunInfo {
	private String name;
	private String contents;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}
}
