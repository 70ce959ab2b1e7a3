/*
 * Maps a time of day to a two-digit partition suffix, "00" through "27", from a fixed table of 28
 * uneven slots between 00:00 and 24:00. getPartition tests the last matched slot first and scans
 * the table only on a miss, caching the new match; getSuffix formats a number the same two-digit
 * way.
 */
package com.prinevo.monitor.util;

import com.prinevo.monitor.dto.Partitiong;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PartitionUtil {
	
	/**
	 * Last matched slot, shared across threads; volatile so a slot cached by one thread is seen by
	 * the others, and calls with nearby times usually skip the scan.
	 */
	private static volatile Partitiong curt = new Partitiong("00:00","01:00","00");
	/**
	 * Anonymous ArrayList subclass filled by an instance initialiser; the serialVersionUID is
	 * there because ArrayList is Serializable.
	 */
	private static final List<Partitiong> list = new ArrayList<Partitiong>(){
		private static final long serialVersionUID = 1L;
		{
			add(new Partitiong("00:00","01:00","00"));
			add(new Partitiong("01:00","02:20","01"));
			add(new Partitiong("02:20","04:00","02"));
			add(new Partitiong("04:00","07:00","03"));
			add(new Partitiong("07:00","08:40","04"));
			add(new Partitiong("08:40","09:20","05"));
			add(new Partitiong("09:20","09:55","06"));
			add(new Partitiong("09:55","10:20","07"));
			add(new Partitiong("10:20","11:00","08"));
			add(new Partitiong("11:00","11:40","09"));
			add(new Partitiong("11:40","12:20","10"));
			add(new Partitiong("12:20","13:00","11"));
			add(new Partitiong("13:00","13:40","12"));
			add(new Partitiong("13:40","14:20","13"));
			add(new Partitiong("14:20","15:00","14"));			
			add(new Partitiong("15:00","15:35","15"));
			add(new Partitiong("15:35","16:15","16"));
			add(new Partitiong("16:15","17:00","17"));
			add(new Partitiong("17:00","17:50","18"));
			add(new Partitiong("17:50","18:30","19"));
			add(new Partitiong("18:30","19:10","20"));
			add(new Partitiong("19:10","19:40","21"));
			add(new Partitiong("19:40","20:25","22"));
			add(new Partitiong("20:25","21:10","23"));
			add(new Partitiong("21:10","21:55","24"));
			add(new Partitiong("21:55","22:30","25"));
			add(new Partitiong("22:30","23:10","26"));
			add(new Partitiong("23:10","24:00","27"));
		}};

	public static String getPartition(Date date){
		// A null date, or one that no slot matches, falls back to "00".
		if(date==null)return "00";
		if(curt.in(date))return curt.getSuffix();
		for(Partitiong p:list){
			if(p.in(date)){
				curt = p;
				return p.getSuffix();
			}
		}
		
		return "00";
	}

	static String dd="\"";
	/**
	 * Pads 0 to 9 with a leading zero, so 7 gives "07" and 12 gives "12"; negative numbers stay
	 * unpadded, so -3 gives "-3".
	 */
	public static String getSuffix(int i){
		return (i>=0&&i<10)?new StringBuilder().append("0").append(i).toString():new StringBuilder().append(i).toString();
	}
	
}
