/*
 * Checks that the two PartitionUtil classes give the same two-digit slot for the same time of day,
 * map a null time to "00", and zero-pad a single-digit suffix.
 */
package com.prinevo.common;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class PartitionUtilTest {

	/**
	 * The date is fixed and parsed in the default time zone, so only the local time of day affects
	 * the slot.
	 */
	private static Date time(String hm) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-01 " + hm);
	}

	@Test
	public void bothPartitionUtilsGiveTheSlotOfTheTimeOfDay() throws Exception {
		assertEquals("04", PartitionUtil.getPartition(time("08:15")));
		assertEquals("04", com.prinevo.monitor.util.PartitionUtil.getPartition(time("08:15")));
		// a slot's end belongs to the next slot
		assertEquals("06", PartitionUtil.getPartition(time("09:20")));
		assertEquals("06", com.prinevo.monitor.util.PartitionUtil.getPartition(time("09:20")));
		assertEquals("27", PartitionUtil.getPartition(time("23:59")));
		// A null time gives slot "00" instead of throwing.
		assertEquals("00", PartitionUtil.getPartition(null));
		assertEquals("00", com.prinevo.monitor.util.PartitionUtil.getPartition(null));
	}

	@Test
	public void suffixPadsSingleDigits() {
		assertEquals("07", PartitionUtil.getSuffix(7));
		assertEquals("12", com.prinevo.monitor.util.PartitionUtil.getSuffix(12));
		// A negative number is not padded, so -3 stays "-3".
		assertEquals("-3", PartitionUtil.getSuffix(-3));
	}
}
