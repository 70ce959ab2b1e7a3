package com.prinevo.common;

import com.prinevo.cal.internal.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting for partitions, table names and per-minute statistics keys.
 */
public class DateUtil {

	public static String getFormatDateTime(Date date, String format) {
		// A new formatter per call because SimpleDateFormat is not thread-safe; uses the default
		// time zone.
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * "HH:mm", fixed width, so that it sorts as the partition bounds do.
	 */
	public static String getHourMins(Date date) {
		return getFormatDateTime(date, "HH:mm");
	}

	/**
	 * The key of the minute holding the date, e.g. "2024-03-01 10:05".
	 */
	public static String getMinsStartString(Date date) {
		// Seconds dropped, so every date in one minute gives the same key.
		return getFormatDateTime(date, "yyyy-MM-dd HH:mm");
	}

	public static Date getMinDate(Date date) {
		return DateUtils.getMinuteStartDate(date);
	}
}
