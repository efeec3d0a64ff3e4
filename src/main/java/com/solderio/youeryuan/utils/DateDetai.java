/*
 * Turns a server time string into relative Chinese labels for lists. The public method passes the
 * current time to a package-level overload that takes now as an argument, so the result can be
 * checked against a fixed clock. It computes midnight today, midnight yesterday and 1 January of
 * this year, then returns the label of the first range the parsed time falls into.
 */
package com.solderio.youeryuan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 列表里的时间显示：刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / MM月dd日 / yyyy年MM月dd日
 */
public class DateDetai {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * @param time    服务器给的时间文字
	 * @param pattern time 的格式；不含时分（如 yyyy-MM-dd）时只按天显示（今天 / 昨天 / 日期）
	 * @return 显示用的文字；无法解析时原样返回
	 */
	public static String formatDisplayTime(String time, String pattern) {
		return formatDisplayTime(time, pattern, System.currentTimeMillis());
	}

	static String formatDisplayTime(String time, String pattern, long now) {
		// Null or empty input gives an empty string, while text that cannot be parsed is shown
		// unchanged.
		if (time == null || time.length() == 0) {
			return "";
		}
		Date date;
		try {
			date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		Calendar thisYear = (Calendar) today.clone();
		thisYear.set(Calendar.DAY_OF_YEAR, 1);

		long t = date.getTime();
		// Hour letters in the pattern mean the time of day is known; a date-only pattern turns all
		// of today into one label.
		boolean hasTime = pattern.contains("H") || pattern.contains("h");
		if (t >= today.getTimeInMillis()) {
			if (!hasTime) {
				return "今天";
			}
			// With now at 10:30 and t at 09:05, diff is 85 minutes, so the result is 1小时前. Times
			// later than now also land here with a negative diff and show as 刚刚.
			long diff = now - t;
			if (diff < MINUTE) {
				return "刚刚";
			}
			if (diff < HOUR) {
				return diff / MINUTE + "分钟前";
			}
			return diff / HOUR + "小时前";
		}
		if (t >= yesterday.getTimeInMillis()) {
			return hasTime ? "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date) : "昨天";
		}
		// From 1 January onward only month and day are shown; older dates include the year.
		if (t >= thisYear.getTimeInMillis()) {
			return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
	}
}
