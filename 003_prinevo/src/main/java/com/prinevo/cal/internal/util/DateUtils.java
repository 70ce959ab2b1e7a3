/*
 * Rounds dates down to the start of their minute and steps a date forward by one minute, with a
 * main method demonstrating the rounding. Rounding formats the date with a pattern whose seconds
 * are the literal 00 and parses the text back, both in the default time zone.
 */
package com.prinevo.cal.internal.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtils {

	private static Logger logger = LoggerFactory.getLogger(DateUtils.class);

	private static final String DATEFORMAT_MINUTE_START = "yyyy-MM-dd HH:mm:00";

	// Methods

	public static Date getMinuteStartDate(final Date date) {

		final String minuteStartString = getMinuteStartString(date);

		final Date dateFromMinuteStartString = getDateFromMinuteStartString(minuteStartString);

		return dateFromMinuteStartString;

	}

	/**
	 * Adds exactly one minute without truncating, so 10:15:42 becomes 10:16:42; Calendar carries
	 * into the hour and day as needed.
	 */
	public static Date getNextMinuteDate(final Date date) {

		final Calendar nextMinuteDateAsCalendar = Calendar.getInstance();
		nextMinuteDateAsCalendar.setTime(date);
		nextMinuteDateAsCalendar.add(Calendar.MINUTE, 1);

		final Date nextMinuteDate = nextMinuteDateAsCalendar.getTime();

		return nextMinuteDate;
	}

	private static String getMinuteStartString(final Date date) {

		final String minuteStartString = getDateAsString(date, DATEFORMAT_MINUTE_START);

		return minuteStartString;

	}

	private static Date getDateFromMinuteStartString(final String minuteStartString) {

		Date returnValue = null;

		try {
			// A new SimpleDateFormat is made on each call because instances of that class are not
			// thread-safe to share.
			final SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT_MINUTE_START);
			returnValue = sdf.parse(minuteStartString);
		} catch (final Exception e) {
			logger.error("Error occurs when parse minuteStartString=" + minuteStartString + ",format="
					+ DATEFORMAT_MINUTE_START, e);
		}

		return returnValue;

	}

	private static String getDateAsString(final Date date, final String dateFormat) {

		final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

		return sdf.format(date);
	}

	/**
	 * Shows that two instants about three seconds apart differ but usually share a minute start,
	 * unless a minute boundary falls between them.
	 */
	public static void main(final String[] args) {
		final Date date1 = new Date();
		try {
			Thread.sleep(3000);
		} catch (final InterruptedException e) {
			logger.error("Sleep interrupted.", e);
		}
		final Date date2 = new Date();

		System.out.println("date1=" + date1.hashCode() + ",date1.getTime=" + date1.getTime());
		System.out.println("date2=" + date2.hashCode() + ",date2.getTime=" + date2.getTime());
		System.out.println(date1.equals(date2));

		final Date date1New = getMinuteStartDate(date1);
		final Date date2New = getMinuteStartDate(date2);

		System.out.println("date1New=" + date1New.hashCode() + ",date1New.getTime=" + date1New.getTime());
		System.out.println("date2New=" + date2New.hashCode() + ",date2New.getTime=" + date2New.getTime());
		System.out.println(date1New.equals(date2New));

		final String date1AsMinuteStartString = getMinuteStartString(date1New);
		final String date2AsMinuteStartString = getMinuteStartString(date2New);

		System.out.println(date1AsMinuteStartString);
		System.out.println(date2AsMinuteStartString);
	}

}
