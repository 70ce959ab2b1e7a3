/*
 * Maps a time of day to a two-digit suffix that selects a split table, and formats small integers
 * into the same two-digit form. getPartition first checks the cached current range. It then scans
 * a fixed list of 28 ranges that chain from 00:00 to 24:00 with suffixes 00 to 27, and caches
 * whichever range matches.
 */
package com.prinevo.common;

import com.prinevo.monitor.dto.Partitiong;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 此类用于分表使用
 */
public class PartitionUtil {

	private static final Log logger = LogFactory.getLog(PartitionUtil.class);

	//当前的时间段
	private static volatile Partitiong curt = new Partitiong("00:00", "01:00", "00");
	//根据时间段查找
	private final static List<Partitiong> list = new ArrayList<Partitiong>(){
		private static final long serialVersionUID = 1L;

		{
		// Each range starts where the previous one ends, so the list covers 00:00 to 24:00 without
		// gaps. Which side a boundary time falls on depends on Partitiong.in.
		add(new Partitiong("00:00", "01:00", "00"));
		add(new Partitiong("01:00", "02:20", "01"));
		add(new Partitiong("02:20", "04:00", "02"));
		add(new Partitiong("04:00", "07:00", "03"));
		add(new Partitiong("07:00", "08:40", "04"));
		add(new Partitiong("08:40", "09:20", "05"));
		add(new Partitiong("09:20", "09:55", "06"));
		add(new Partitiong("09:55", "10:20", "07"));
		add(new Partitiong("10:20", "11:00", "08"));
		add(new Partitiong("11:00", "11:40", "09"));
		add(new Partitiong("11:40", "12:20", "10"));
		add(new Partitiong("12:20", "13:00", "11"));
		add(new Partitiong("13:00", "13:40", "12"));
		add(new Partitiong("13:40", "14:20", "13"));
		add(new Partitiong("14:20", "15:00", "14"));
		add(new Partitiong("15:00", "15:35", "15"));
		add(new Partitiong("15:35", "16:15", "16"));
		add(new Partitiong("16:15", "17:00", "17"));
		add(new Partitiong("17:00", "17:50", "18"));
		add(new Partitiong("17:50", "18:30", "19"));
		add(new Partitiong("18:30", "19:10", "20"));
		add(new Partitiong("19:10", "19:40", "21"));
		add(new Partitiong("19:40", "20:25", "22"));
		add(new Partitiong("20:25", "21:10", "23"));
		add(new Partitiong("21:10", "21:55", "24"));
		add(new Partitiong("21:55", "22:30", "25"));
		add(new Partitiong("22:30", "23:10", "26"));
		add(new Partitiong("23:10", "24:00", "27"));
	}};
	
	//取得当前的time 所属于的表后缀
	public static String getPartition(Date d){
		if(d==null){
			logger.warn("the partition date is null or not configured.");
			// A null date falls back to the first suffix instead of throwing.
			return "00";
		}
		// Checking the cached range first lets repeated calls in the same period skip the scan.
		// curt is volatile, so a range stored by one thread is visible to the others.
		if(curt.in(d)){ 
			return curt.getSuffix();
		}
		for(Partitiong p: list){
			if(p.in(d)){
				// The match becomes the new cache, so the next call for a time in this range
				// returns at the check above.
				curt = p;
				return p.getSuffix();
			}
		}
		// Reached only when no range matches, and returns the same default as the null case.
		return "00";
	}
	
	static String dd="\"";
	//取得后缀
	public static String getSuffix(int i){
		// Numbers 0 to 9 get a leading zero to match the list's suffixes, so 7 gives "07". 12
		// stays "12", and negatives such as -1 stay "-1".
		if(i>=0&&i<10){
			return "0"+ i;
		}else{
			return ""+i;
		}
		
	}
}
