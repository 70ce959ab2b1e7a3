/*
 * Stand-in for the producer settings of the maker's Jumper message queue, which can't be had.
 */
package com.prinevo.architecture.jumper.producer;

public class ProducerConfig {
	private SendMode mode;
	private int hessianCompressionThreshold;
	private int threadPoolSize;

	public void setMode(SendMode mode) {
		this.mode = mode;
	}

	public void setHessianCompressionThreshold(int hessianCompressionThreshold) {
		this.hessianCompressionThreshold = hessianCompressionThreshold;
	}

	public void setThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}
}
