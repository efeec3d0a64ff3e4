/*
 * Gson data holder for the home-page badge ranking: code, msg and a ranks object whose list holds
 * one row per student with class name, student name and int medal and jewel counts.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

/**
 * 首页勋章排行（eloquence/rank/badge）
 */
public class SpeechRankHomeListBean {
	private int code;
	private String msg;
	/**
	 * Rows are at getRanks().getList(), and their order is the order of the JSON array, since
	 * nothing here sorts them.
	 */
	private RanksBean ranks;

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

	public RanksBean getRanks() {
		return ranks;
	}

	public void setRanks(RanksBean ranks) {
		this.ranks = ranks;
	}

	public static class RanksBean {
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		public static class ListBean {
			private String clazzName;
			private String studentName;
			private int medal;
			private int jewel;

			public String getClazzName() {
				return clazzName;
			}

			public void setClazzName(String clazzName) {
				this.clazzName = clazzName;
			}

			public String getStudentName() {
				return studentName;
			}

			public void setStudentName(String studentName) {
				this.studentName = studentName;
			}

			public int getMedal() {
				return medal;
			}

			public void setMedal(int medal) {
				this.medal = medal;
			}

			public int getJewel() {
				return jewel;
			}

			public void setJewel(int jewel) {
				this.jewel = jewel;
			}
		}
	}
}
