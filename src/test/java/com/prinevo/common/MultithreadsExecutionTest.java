/*
 * Runs MultithreadsExecution with 3, 4 and 60. Following the test's name, 3 threads running 4
 * loops each should give 12 calls to doProcess. The test also expects execute to return once that
 * work is done, well inside 30 seconds.
 */
package com.prinevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class MultithreadsExecutionTest {

	@Test
	public void everyThreadRunsItsLoops() throws Exception {
		// An AtomicInteger is used because doProcess is called from several threads at once.
		final AtomicInteger calls = new AtomicInteger();
		long start = System.currentTimeMillis();
		new MultithreadsExecution(3, 4, 60) {
			@Override
			public Object doProcess(long startTime) {
				return calls.incrementAndGet();
			}
		}.execute();
		assertEquals(12, calls.get());
		// returns when the work is done, not when the wait runs out
		assertTrue(System.currentTimeMillis() - start < 30000);
	}
}
