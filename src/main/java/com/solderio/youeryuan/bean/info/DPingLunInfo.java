/*
 * Holds one comment's author name and text; the fields are public, so callers may bypass the
 * accessors.
 */
package com.solderio.youeryuan.bean.info;

/**
 * 动态的一条评论
 */
public class DPingLunInfo {
	public String name;
	public String contents;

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
