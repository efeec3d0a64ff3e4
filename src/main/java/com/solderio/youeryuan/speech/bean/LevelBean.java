/*
 * Gson data holder for the evaluation standards response: a result code plus a list of standards,
 * each with an id, a title and a score.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

/**
 * 口才练习评测标准（eloquence/evaluationStandard/list）
 */
public class LevelBean {
	private int code;
	private List<StandardsBean> standards;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<StandardsBean> getStandards() {
		return standards;
	}

	public void setStandards(List<StandardsBean> standards) {
		this.standards = standards;
	}

	public static class StandardsBean {
		private int id;
		private String title;
		/**
		 * score is an int taken as received; Gson leaves it 0 when the key is absent.
		 */
		private int score;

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

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}
	}
}
