/*
 * Collects error counts for one application, host and time range, grouped into ErrorRow entries
 * keyed by exception class name, with a running total.
 */
package com.prinevo.monitor.dto;

import com.prinevo.monitor.intelligent.statistics.ErrorRow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MailContent implements Serializable{
	private static final long serialVersionUID = 1L;

	private String appCode = "";
	
	private String appHost;
	
	private String begin;
	
	private String end;
	
	private long totalCount = 0;
	
	private List<ErrorRow> rows = new ArrayList<ErrorRow>();

	public String getAppCode() {
		return appCode;
	}

	/**
	 * A null host reads back as an empty string.
	 */
	public String getHost() {
		return (appHost == null)?"":appHost;
	}

	public String getBegin() {
		return begin;
	}

	public String getEnd() {
		return end;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public List<ErrorRow> getRows() {
		return rows;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setHost(String host) {
		this.appHost = host;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	
	/**
	 * Example: adding 3 and then 2 for the same class name raises totalCount by 5 and passes both
	 * counts to the same row.
	 */
	public void addErrorCount(String exceptionClassname, int errorCount) {
		this.totalCount += errorCount;
		ErrorRow errorRow = getErrorRow(exceptionClassname);
		errorRow.addErrorCount(errorCount);
	}

	public void setRows(List<ErrorRow> rows) {
		this.rows = rows;
	}
	
	/**
	 * Appends without checking for an existing row of the same type; getErrorRow then returns the
	 * first match.
	 */
	public void addErrorRow(ErrorRow errorRow) {
		this.rows.add(errorRow);
	}
	
	public ErrorRow getErrorRow(String exceptionClassname) {
		// Null or empty names share the row typed "UnknowHost".
		if( StringUtils.isEmpty(exceptionClassname)) {
			exceptionClassname = "UnknowHost";
		}
		Iterator<ErrorRow> iterator = rows.iterator();
		while( iterator.hasNext()) {
			ErrorRow curt = iterator.next();
			if( StringUtils.equals(exceptionClassname, curt.getErrorType())) {
				return curt;
			}
		}
		// When nothing matches, a new row is appended so later calls with this name reuse it.
		ErrorRow errorRow = new ErrorRow();
		errorRow.setErrorType(exceptionClassname);
		this.rows.add(errorRow);
		return errorRow;
	}
}
