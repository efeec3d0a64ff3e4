/*
 * A flat record for one daily-class entry: an int id, seven strings for title, classroom,
 * description, play link, speaker, thumbnail and theme, and two int counts. Its first seven fields
 * match DataMin's TodayCourseListBean, but the types are unrelated, so converting between them
 * needs a field-by-field copy.
 */
package com.solderio.youeryuan.bean;

/**
 * 每日课堂列表项
 */
public class DayJangTangData {
	private int id;
	private String title;
	private String classroom;
	private String description;
	private String playurl;
	private String speakername;
	private String thumbnailimg;
	private String themename;
	/**
	 * jicount and surf_count read 0 when unset, which looks the same as a real zero count.
	 */
	private int jicount;
	private int surf_count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClassroom() {
		return classroom;
	}

	public void setClassroom(String classroom) {
		this.classroom = classroom;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	public String getSpeakername() {
		return speakername;
	}

	public void setSpeakername(String speakername) {
		this.speakername = speakername;
	}

	public String getThumbnailimg() {
		return thumbnailimg;
	}

	public void setThumbnailimg(String thumbnailimg) {
		this.thumbnailimg = thumbnailimg;
	}

	public String getThemename() {
		return themename;
	}

	public void setThemename(String themename) {
		this.themename = themename;
	}

	public int getJicount() {
		return jicount;
	}

	public void setJicount(int jicount) {
		this.jicount = jicount;
	}

	public int getSurf_count() {
		return surf_count;
	}

	public void setSurf_count(int surf_count) {
		this.surf_count = surf_count;
	}
}
