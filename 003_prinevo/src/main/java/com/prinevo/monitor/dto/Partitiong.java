package com.prinevo.monitor.dto;

import com.prinevo.monitor.util.DateUtil;

import java.util.Date;

/**
 * 动态分表 分表信息的bean对象
 * 
 */
public class Partitiong {
	/**
	 * 该分表的split start时间点。
	 */
	private String start;
	/**
	 * 该分表的split end时间点。
	 */
	private String end;
	/**
	 * 该分表的后缀。
	 */
	private String suffix;
	
	/**
	 * 构造方法，进行初始化。
	 * @param start 该分表的split start时间点。
	 * @param end   该分表的split end时间点。
	 * @param suffix 该分表的后缀。
	 */
	public Partitiong (String start, String end, String suffix){
		this.start = start;
		this.end = end;
		this.suffix = suffix;
	}
	
	/**
	 * 判断一个时间点是否在此表内。
	 * @param date 时间点。
	 * @return true or false。
	 */
	public boolean in(Date date) {
		// The range is half-open: start inclusive, end exclusive.
		String hm = DateUtil.getHourMins(date);
		// Compared as strings, so start and end must use the same fixed-width format as
		// getHourMins for text order to match time order. A range crossing midnight, where start
		// sorts after end, never matches; a null start or end throws NullPointerException.
		if (this.start.compareTo(hm) <= 0 && this.end.compareTo(hm) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 该分表的split start时间点。
	 */
	public String getStart() {
		return start;
	}
	/**
	 * 该分表的split end时间点。
	 */
	public String getEnd() {
		return end;
	}
	/**
	 * 该分表的后缀。
	 */
	public String getSuffix() {
		return suffix;
	}
	
	public void setStart(String start){
	    this.start=start;
	}
	public void setEnd(String end){
	    this.end=end;
	}
	public void setSuffix(String suffix){
	    this.suffix=suffix;
	}
	
	@Override
	public String toString() {
		return this.start + " , " + this.end + " , " + this.suffix ;
	}

}
