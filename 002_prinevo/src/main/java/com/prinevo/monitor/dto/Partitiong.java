package com.prinevo.monitor.dto;

import com.prinevo.common.DateUtil;

import java.util.Date;

/**
 * 动态分表 分表信息的bean对象
 * Time-of-day slot [start, end) carrying a suffix; bounds are compared as strings.
 */
public class Partitiong{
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
    public Partitiong(String start, String end, String suffix) {
        this.start = start;
        this.end = end;
        this.suffix = suffix;
    }

    /**
     * 判断时间是否属于该分区
     */
    public boolean in(Date date){
        // String comparison is right only when start, end and the DateUtil.getHourMins result
        // share one fixed-width format; a slot crossing midnight (start > end) never matches, and
        // a null start or end throws NullPointerException.
        String hm = DateUtil.getHourMins(date);
        if(start.compareTo(hm)<=0 && end.compareTo(hm)>0){
            return true;
        }
        return false;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String toString() {
        return start + " , " + end + " , " + suffix;
    }
}
