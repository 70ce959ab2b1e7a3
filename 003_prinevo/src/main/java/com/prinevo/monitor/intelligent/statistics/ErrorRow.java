/*
 * Counts occurrences of one error type and keeps a bounded list of sample error strings. addError
 * is synchronized so that its increment and the sample cap check stay together. The counter itself
 * is atomic, so addErrorCount and getErrorCount need no lock.
 */
package com.prinevo.monitor.intelligent.statistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ErrorRow implements Serializable{
	private static final long serialVersionUID = 1L;
	private String errorType;

	private AtomicInteger errorCount = new AtomicInteger(0);

	private String exceptionDesc;

	private List<String> urlList = new ArrayList<String>();

	/** The most samples a row keeps. */
	static final int MAX_SAMPLES = 30;

	public ErrorRow() {

	}

	public ErrorRow(String errorType, String exampleError) {
		this.errorType = errorType;
		this.exceptionDesc = exampleError;
	}

	public Integer getErrorCount() {
		return errorCount.get();
	}

	public void addErrorCount(int errorCount) {
		this.errorCount.addAndGet(errorCount);
	}

	public void setErrorCount(Integer errorCount) {
		// A null count resets to zero rather than failing on unboxing.
		if (errorCount == null) {
			errorCount = 0;
		}
		this.errorCount = new AtomicInteger(errorCount);
	}

	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}

	public String getErrorType() {
		if (errorType == null) {
			return "UNKNOW_ERROR";
		}
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public String getExceptionDesc() {
		return exceptionDesc;
	}

	public void setExceptionDesc(String exampleError) {
		this.exceptionDesc = exampleError;
	}

	public List<String> getUrlList() {
		return urlList;
	}

	public synchronized void addError(String error) {
		errorCount.getAndIncrement();
		// Every call counts, but only the first MAX_SAMPLES strings are kept. After 35 calls the
		// count is 35 and the list holds 30.
		if (urlList.size() < MAX_SAMPLES) {
			urlList.add(error);
		}
	}

}
