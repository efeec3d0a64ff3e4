/*
 * Holds one chat message: content text, a Boolean direction flag, a time string and an avatar
 * path. The constructor sets all four by calling each setter in turn.
 */
package com.solderio.youeryuan.bean;

/**
 * 信息实体类
 * 
 * @ClassName: ListData
 */
public class ListData {
	public final static int SEND = 1;
	public final static int RECETVER = 2;

	private String contont; // 内容
	/**
	 * Boxed Boolean: getFlag returns null if null was passed in, and unboxing that into a boolean
	 * would then throw NullPointerException.
	 */
	private Boolean flag; // 标识 ，表明是 发送还是 接受
	private String time; // 时间值
	private String head; // 头像 网络路径

	public ListData(String context, Boolean flag, String time, String head) {
		this.setcontont(context);
		this.setFlag(flag);
		this.setTime(time);
		this.setHead(head);
	}

	public String getcontont() {
		return contont;
	}

	public void setcontont(String context) {
		this.contont = context;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	public Boolean getFlag() {
		return flag;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getHead() {
		return head;
	}

}
