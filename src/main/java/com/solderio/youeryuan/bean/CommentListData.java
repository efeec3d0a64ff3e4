/*
 * Holds one comment as an int id plus name and text strings, read and written through its getters
 * and setters; id is 0 until set.
 */
package com.solderio.youeryuan.bean;

/**
 * 阅读互动的一条评论
 */
public class CommentListData {
	private int id;
	private String name;
	private String contents;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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
