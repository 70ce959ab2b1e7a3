/*
 * Entity for one log record whose instance fields are all Strings, mapped through the
 * AbstractHBaseEntiry rules. The row key is gid, and the table name is built from the month of the
 * record's timestamp plus an environment name that is looked up once and cached statically.
 * Version and WAL use the base defaults: a VersionInfo with userDefined false and version 0, and
 * WAL off.
 */
package com.prinevo.monitor.dto;

import com.prinevo.common.DateUtil;
import com.prinevo.configcentre.client.utils.YccGlobalPropertyConfigurer;
import com.prinevo.hbase.AbstractHBaseEntiry;

import java.util.Date;

public class HaLogInfo extends AbstractHBaseEntiry {

	private static final long serialVersionUID = 1L;

	private String tc;

	private String tq;

	private String tr;

	private String tt;

	private String tw;

	private String acc_time;

	private String access_ip;

	private String backend;

	private String browser;

	private String client_ip;

	private String client_port;

	private String code;

	private String conn;

	private String domain;

	private String frontend;

	private String group;

	private String ha_ip;

	private String http;

	/**
	 * Held as text only, because table selection reads timestamp rather than this field.
	 */
	private String log_time;

	private String method;

	private String path;

	private String pid;

	private String pool;

	private String pool_id;

	private String pos_queue;

	private String pri;

	private String query;

	private String refer;

	private String req_cookie;

	private String res_cookie;

	private String size;

	private String termination_state;

	/**
	 * Held as text here but parsed to a long by fetchHTableName, so it must be set before the
	 * table name is requested.
	 */
	private String timestamp;
	/**
	 * Returned as the row key, so leaving it unset gives a null key.
	 */
	private String gid;

	public String getTc() {
		return tc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

	public String getTq() {
		return tq;
	}

	public void setTq(String tq) {
		this.tq = tq;
	}

	public String getTr() {
		return tr;
	}

	public void setTr(String tr) {
		this.tr = tr;
	}

	public String getTt() {
		return tt;
	}

	public void setTt(String tt) {
		this.tt = tt;
	}

	public String getTw() {
		return tw;
	}

	public void setTw(String tw) {
		this.tw = tw;
	}

	public String getAcc_time() {
		return acc_time;
	}

	public void setAcc_time(String acc_time) {
		this.acc_time = acc_time;
	}

	public String getAccess_ip() {
		return access_ip;
	}

	public void setAccess_ip(String access_ip) {
		this.access_ip = access_ip;
	}

	public String getBackend() {
		return backend;
	}

	public void setBackend(String backend) {
		this.backend = backend;
	}

	public String getBrowser() {
		return browser;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public String getClient_ip() {
		return client_ip;
	}

	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}

	public String getClient_port() {
		return client_port;
	}

	public void setClient_port(String client_port) {
		this.client_port = client_port;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getConn() {
		return conn;
	}

	public void setConn(String conn) {
		this.conn = conn;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getFrontend() {
		return frontend;
	}

	public void setFrontend(String frontend) {
		this.frontend = frontend;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getHa_ip() {
		return ha_ip;
	}

	public void setHa_ip(String ha_ip) {
		this.ha_ip = ha_ip;
	}

	public String getHttp() {
		return http;
	}

	public void setHttp(String http) {
		this.http = http;
	}

	public String getLog_time() {
		return log_time;
	}

	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public String getPool_id() {
		return pool_id;
	}

	public void setPool_id(String pool_id) {
		this.pool_id = pool_id;
	}

	public String getPos_queue() {
		return pos_queue;
	}

	public void setPos_queue(String pos_queue) {
		this.pos_queue = pos_queue;
	}

	public String getPri() {
		return pri;
	}

	public void setPri(String pri) {
		this.pri = pri;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getRefer() {
		return refer;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	public String getReq_cookie() {
		return req_cookie;
	}

	public void setReq_cookie(String req_cookie) {
		this.req_cookie = req_cookie;
	}

	public String getRes_cookie() {
		return res_cookie;
	}

	public void setRes_cookie(String res_cookie) {
		this.res_cookie = res_cookie;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTermination_state() {
		return termination_state;
	}

	public void setTermination_state(String termination_state) {
		this.termination_state = termination_state;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * The static fields below have no setters, so they never become column mappings.
	 */
	static final String decollator = "_";
	private static String haLogInfo = HaLogInfo.class.getSimpleName();
	private static final String dateFmt = "MM";
	/**
	 * Filled on the first fetchEnv call and never refreshed after that.
	 */
	private static String env = null;
	/**
	 * Joins the class name, the date formatted with pattern MM and the environment, with
	 * underscores between them. With no configured environment, a date whose month formats as 03
	 * gives HaLogInfo_03_env. The year is not part of the name, so the same month in different
	 * years shares one table.
	 */
	public static String buildTableName(Date date){
		return haLogInfo+ decollator + DateUtil.getFormatDateTime(date, dateFmt) + decollator + fetchEnv();
	}
	/**
	 * Each record picks its table from its own timestamp, so records written together can land in
	 * different tables.
	 */
	@Override
	public String fetchHTableName() {
		// timestamp is epoch milliseconds; a null or non-numeric timestamp throws.
		return buildTableName(new Date(Long.valueOf(this.getTimestamp())));
	}
	/**
	 * Two records with the same gid in one monthly table address the same row.
	 */
	@Override
	public String fetchRowkey() {
		return gid;
	}
	/**
	 * Falls back to the literal env when the configurer returns null and caches that value as
	 * well. Unsynchronized first calls may each do the lookup, and the last write is the one that
	 * stays.
	 */
	public static String fetchEnv(){
		return env != null ? env : ((env =  YccGlobalPropertyConfigurer.getEnv() == null ? "env" : YccGlobalPropertyConfigurer.getEnv() ));
	}
}
