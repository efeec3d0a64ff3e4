/*
 * Gson data holder for the sentences of one training group: a code, a trainingCount and the list
 * of items. Each item has an id and type, text, image and audio strings, and int point, starCount
 * and recordTime values.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

/**
 * 训练组的句子列表（eloquence/training/get）
 */
public class SpeechLearnBean {
	private int code;
	/**
	 * Nothing ties trainingCount to trainingList.size(); both are taken straight from the JSON.
	 */
	private int trainingCount;
	private List<TrainingList> trainingList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getTrainingCount() {
		return trainingCount;
	}

	public void setTrainingCount(int trainingCount) {
		this.trainingCount = trainingCount;
	}

	public List<TrainingList> getTrainingList() {
		return trainingList;
	}

	public void setTrainingList(List<TrainingList> trainingList) {
		this.trainingList = trainingList;
	}

	public static class TrainingList {
		private int id;
		private int type;
		/**
		 * sText, tImg and tAudio must match the JSON keys exactly, because Gson reads and writes
		 * fields directly; the getSText, getTImg and getTAudio accessors play no part in parsing.
		 */
		private String sText;
		private String tImg;
		private String tAudio;
		private int point;
		private int starCount;
		private int recordTime;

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

		public String getSText() {
			return sText;
		}

		public void setSText(String sText) {
			this.sText = sText;
		}

		public String getTImg() {
			return tImg;
		}

		public void setTImg(String tImg) {
			this.tImg = tImg;
		}

		public String getTAudio() {
			return tAudio;
		}

		public void setTAudio(String tAudio) {
			this.tAudio = tAudio;
		}

		public int getPoint() {
			return point;
		}

		public void setPoint(int point) {
			this.point = point;
		}

		public int getStarCount() {
			return starCount;
		}

		public void setStarCount(int starCount) {
			this.starCount = starCount;
		}

		public int getRecordTime() {
			return recordTime;
		}

		public void setRecordTime(int recordTime) {
			this.recordTime = recordTime;
		}
	}
}
