package com.prinevo.common;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class MultithreadsExecutionTest {

	@Test
	public void everyThreadRunsItsLoops() throws Exception {
		final AtomicInteger calls = new AtomicInteger();
		new MultithreadsExecution(3, 4, 1) {
			@Override
			public Object doProcess(long startTime) {
				return calls.incrementAndGet();
			}
		}.execute();
		assertEquals(12, calls.get());
	}
}
