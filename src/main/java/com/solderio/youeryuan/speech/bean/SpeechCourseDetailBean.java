/*
 * Gson data holder for a single section's detail: a result code and msg, an int carotaCount, the
 * Section itself and the training groups under it. The classes are plain fields with getters and
 * setters and no logic. Gson fills fields by name, so a JSON key that matches no field is dropped
 * and that field keeps its Java default of 0 or null.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

/**
 * 关卡详情（eloquence/section/get）
 */
public class SpeechCourseDetailBean {
	private int code;
	private String msg;
	/**
	 * Gson matches this field to the JSON key by its exact name, so renaming it stops it being
	 * filled unless a SerializedName annotation is added.
	 */
	private int carotaCount;
	private Section section;
	/**
	 * Null when the response has no trainingGroup key, so readers need a null check before
	 * iterating.
	 */
	private List<TrainingGroupBean> trainingGroup;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCarotaCount() {
		return carotaCount;
	}

	public void setCarotaCount(int carotaCount) {
		this.carotaCount = carotaCount;
	}

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public List<TrainingGroupBean> getTrainingGroup() {
		return trainingGroup;
	}

	public void setTrainingGroup(List<TrainingGroupBean> trainingGroup) {
		this.trainingGroup = trainingGroup;
	}

	/**
	 * Section-level values from the nested section object; the ints default to 0 and the strings
	 * to null when a key is missing.
	 */
	public static class Section {
		private String sectionAnalysis;
		private int passTimes;
		private String videoUrl;
		private int timer;
		private int starCount;
		private String description;
		private String cover;
		private int point;

		public String getSectionAnalysis() {
			return sectionAnalysis;
		}

		public void setSectionAnalysis(String sectionAnalysis) {
			this.sectionAnalysis = sectionAnalysis;
		}

		public int getPassTimes() {
			return passTimes;
		}

		public void setPassTimes(int passTimes) {
			this.passTimes = passTimes;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public int getTimer() {
			return timer;
		}

		public void setTimer(int timer) {
			this.timer = timer;
		}

		public int getStarCount() {
			return starCount;
		}

		public void setStarCount(int starCount) {
			this.starCount = starCount;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public int getPoint() {
			return point;
		}

		public void setPoint(int point) {
			this.point = point;
		}
	}

	public static class TrainingGroupBean {
		private int id;
		private int type;
		private String title;
		/**
		 * point is a String here while Section.point is an int, so the two can't be assigned to
		 * each other without conversion.
		 */
		private String point;
		/**
		 * totalStar and obtainStar are independent counts; a ratio such as 2 of 3 stars is left
		 * for the reader to compute.
		 */
		private int totalStar;
		private int obtainStar;
		private int clear;
		private String audio;
		private String videoUrl;
		/**
		 * A group carries both its own id and this separate trainingId, and the two need not be
		 * equal.
		 */
		private int trainingId;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPoint() {
			return point;
		}

		public void setPoint(String point) {
			this.point = point;
		}

		public int getTotalStar() {
			return totalStar;
		}

		public void setTotalStar(int totalStar) {
			this.totalStar = totalStar;
		}

		public int getObtainStar() {
			return obtainStar;
		}

		public void setObtainStar(int obtainStar) {
			this.obtainStar = obtainStar;
		}

		public int getClear() {
			return clear;
		}

		public void setClear(int clear) {
			this.clear = clear;
		}

		public String getAudio() {
			return audio;
		}

		public void setAudio(String audio) {
			this.audio = audio;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public int getTrainingId() {
			return trainingId;
		}

		public void setTrainingId(int trainingId) {
			this.trainingId = trainingId;
		}
	}
}
