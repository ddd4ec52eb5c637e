/*
 * Converts between server timestamps in seconds and the Chinese-locale text the screens show. The
 * formatters and timeAgo read seconds, and date2TimeStamp turns the picker's text back into
 * seconds.
 */
package com.ZalteZa.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times are timestamps in seconds since 1970, sent as strings. The formatters return text
 * that is not such a number (for example "" for a missing value) unchanged.
 */
public class TimeUtil {
	private static final String PICKER_FORMAT = "yyyy-MM-dd HH:mm";

	/** "MM-dd HH:mm", e.g. "05-20 18:30". */
	public static String timeSimpleFormat(String timestamp) {
		return format(timestamp, "MM-dd HH:mm");
	}

	/** "yyyy-MM-dd HH:mm", e.g. "2016-05-20 18:30". */
	public static String timeFormat(String timestamp) {
		return format(timestamp, PICKER_FORMAT);
	}

	/** Time since the timestamp: 刚刚, N分钟前, N小时前, N天前; after 30 days the date. */
	public static String timeAgo(String timestamp) {
		long seconds;
		try {
			seconds = Long.parseLong(timestamp.trim());
		} catch (NumberFormatException e) {
			return timestamp;
		}
		// Both sides are in seconds, and a timestamp in the future gives a negative diff and so
		// shows 刚刚.
		long diff = System.currentTimeMillis() / 1000 - seconds;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			// Integer division truncates: a diff of 3599 shows 59分钟前, and a diff of 7200 falls to
			// the next branch as 2小时前.
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 30 * 86400L) {
			return diff / 86400 + "天前";
		}
		// From 30 days on, the plain date replaces the relative text.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** The time picker's "yyyy-MM-dd HH:mm" (local time) as a timestamp in seconds. */
	public static String date2TimeStamp(String dateText) {
		try {
			Date date = new SimpleDateFormat(PICKER_FORMAT, Locale.CHINA).parse(dateText);
			// Dividing the milliseconds by 1000 drops the sub-second part, so format reads this
			// value back as the same minute.
			return String.valueOf(date.getTime() / 1000);
		} catch (ParseException e) {
			// Unlike the formatters, which pass bad input through, this method treats text that
			// does not parse as an error.
			throw new IllegalArgumentException("not " + PICKER_FORMAT + ": " + dateText, e);
		}
	}

	private static String format(String timestamp, String pattern) {
		long seconds;
		try {
			seconds = Long.parseLong(timestamp.trim());
		} catch (NumberFormatException e) {
			return timestamp;
		}
		// The seconds are multiplied by 1000 because Date counts milliseconds.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
	}
}
