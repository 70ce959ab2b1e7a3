/*
 * A mutable bean for one error record: server and client IP, creation time, accessed URL, cookies,
 * stack text and three note fields. Unlike the page models, its setters store values unchanged,
 * with no trimming and no null handling.
 */
package com.prinevo.common.mercury.model;

import java.util.Date;

public class ErrorLog {
	/**
	 * Boxed Long, so the id stays null until it is set.
	 */
	private Long ID;
	private String SERVERIP;
	private String CLIENTIP;
	/**
	 * The Date reference is stored and returned as is, so a caller that changes that Date also
	 * changes this record.
	 */
	private Date CREATTIME;
	private String ACCESSURL;
	private String COOKIES;
	private String STACKMESSAGE;
	private String NOTE1;
	private String NOTE0;
	private String NOTE2;
	public Long getID() {
		return ID;
	}
	public void setID(Long id) {
		ID = id;
	}
	public String getSERVERIP() {
		return SERVERIP;
	}
	public void setSERVERIP(String serverip) {
		SERVERIP = serverip;
	}
	public String getCLIENTIP() {
		return CLIENTIP;
	}
	public void setCLIENTIP(String clientip) {
		CLIENTIP = clientip;
	}
	public Date getCREATTIME() {
		return CREATTIME;
	}
	public void setCREATTIME(Date creattime) {
		CREATTIME = creattime;
	}
	public String getACCESSURL() {
		return ACCESSURL;
	}
	public void setACCESSURL(String accessurl) {
		ACCESSURL = accessurl;
	}
	public String getCOOKIES() {
		return COOKIES;
	}
	public void setCOOKIES(String cookies) {
		COOKIES = cookies;
	}
	public String getSTACKMESSAGE() {
		return STACKMESSAGE;
	}
	public void setSTACKMESSAGE(String stackmessage) {
		STACKMESSAGE = stackmessage;
	}
	public String getNOTE1() {
		return NOTE1;
	}
	public void setNOTE1(String note1) {
		NOTE1 = note1;
	}
	public String getNOTE0() {
		return NOTE0;
	}
	public void setNOTE0(String note0) {
		NOTE0 = note0;
	}
	public String getNOTE2() {
		return NOTE2;
	}
	public void setNOTE2(String note2) {
		NOTE2 = note2;
	}
	
}
