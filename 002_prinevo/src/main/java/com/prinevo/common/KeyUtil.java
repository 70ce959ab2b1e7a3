package com.prinevo.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class KeyUtil {
	private static final AtomicLong SEQUENCE = new AtomicLong();

	/**
	 * A request id unique in this JVM: the app code, the time to the millisecond and a sequence.
	 */
	public static String getReqId(String appCode, Date date) {
		// The sequence tells apart ids made in the same millisecond; it never resets while the
		// class is loaded.
		return new StringBuilder().append(appCode).append('_').append(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date)).append('_')
				.append(SEQUENCE.incrementAndGet()).toString();
	}
}
