package com.prinevo.monitor.dto;

import java.util.Calendar;
import java.util.Date;

/**
 * Analysis windows; the code is the window's length in minutes.
 */
public enum TimeInterval {
	TEN_MINS(10);

	private int code;

	private TimeInterval(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The start of the window holding the date, e.g. 10:00 for 10:07 in ten-minute windows.
	 */
	public static Date getStartTime(Date date, TimeInterval interval) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Integer division floors the minute: minute 59 gives 59 / 10 * 10 = 50. The hour is
		// untouched, so a window never crosses an hour.
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / interval.getCode() * interval.getCode());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
