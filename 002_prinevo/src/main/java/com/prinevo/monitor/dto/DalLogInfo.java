package com.prinevo.monitor.dto;

import com.prinevo.common.DateUtil;
import com.prinevo.configcentre.client.utils.YccGlobalPropertyConfigurer;
import com.prinevo.hbase.AbstractHBaseEntiry;
import com.prinevo.hbase.VersionInfo;

import java.util.Date;

/**
 * One DAL call log row. Its row key is uniqReqId, and the table is chosen by the month of logTime
 * and the environment.
 */
public class DalLogInfo extends AbstractHBaseEntiry {

	private static final long serialVersionUID = 1L;
	private Long id; // 主键Id
	private String appCode; // 应用代码.
	private String appHost; // 应用IP地址.
	private String dataSourceId; // 数据源ID.
	private Integer curtLayer; // 当前层次.
	private int transactionLevel; // 事务级别
	private String sqlMapId; // 执行的sqlMapId.
	private String exceptionClassname; // 异常的类全名.
	private Date logTime; // 日志时间.
	private String busClassname; // 发生异常时的调用类全名.
	private String busMethod;// 发生异常时的调用方法名.
	private Integer costTime; // 发生异常后的耗时.
	private String reqId; // 标识客户端和当前执行的会话编号.业务级别的编号
	private String uniqReqId; // 全局唯一调用编号
	private Integer successed; // 是否调用成功.0-失败;1-成功.
	private Date gmtCreate;
	private String memo;
	private String optType;
	private Integer layerType;
	private String exceptionDesc; // 发生异常后的异常信息
	private String inParam; // 入参
	private String outParam; // 出参
	private String extInfo; // 异常功能的扩展信息
	private Long localLayer;

	/**
	 * @return the exceptionDesc
	 */
	public String getExceptionDesc() {
		return exceptionDesc;
	}

	/**
	 * @param exceptionDesc
	 *            the exceptionDesc to set
	 */
	public void setExceptionDesc(String exceptionDesc) {
		this.exceptionDesc = exceptionDesc;
	}

	/**
	 * @return the inParam
	 */
	public String getInParam() {
		return inParam;
	}

	/**
	 * @param inParam
	 *            the inParam to set
	 */
	public void setInParam(String inParam) {
		this.inParam = inParam;
	}

	/**
	 * @return the outParam
	 */
	public String getOutParam() {
		return outParam;
	}

	/**
	 * @param outParam
	 *            the outParam to set
	 */
	public void setOutParam(String outParam) {
		this.outParam = outParam;
	}

	/**
	 * @return the extInfo
	 */
	public String getExtInfo() {
		return extInfo;
	}

	/**
	 * @param extInfo
	 *            the extInfo to set
	 */
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the appCode
	 */
	public String getAppCode() {
		return appCode;
	}

	/**
	 * @return the curtLayer
	 */
	public Integer getCurtLayer() {
		return curtLayer;
	}

	/**
	 * @param curtLayer
	 *            the curtLayer to set
	 */
	public void setCurtLayer(Integer curtLayer) {
		this.curtLayer = curtLayer;
	}

	/**
	 * @param appCode
	 *            the appCode to set
	 */
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	/**
	 * @return the appHost
	 */
	public String getAppHost() {
		return appHost;
	}

	/**
	 * @param appHost
	 *            the appHost to set
	 */
	public void setAppHost(String appHost) {
		this.appHost = appHost;
	}

	/**
	 * @return the dataSourceId
	 */
	public String getDataSourceId() {
		return dataSourceId;
	}

	/**
	 * @param dataSourceId
	 *            the dataSourceId to set
	 */
	public void setDataSourceId(String dataSourceId) {
		this.dataSourceId = dataSourceId;
	}

	/**
	 * @return the sqlMapId
	 */
	public String getSqlMapId() {
		return sqlMapId;
	}

	/**
	 * @param sqlMapId
	 *            the sqlMapId to set
	 */
	public void setSqlMapId(String sqlMapId) {
		this.sqlMapId = sqlMapId;
	}

	/**
	 * @return the exceptionClassname
	 */
	public String getExceptionClassname() {
		return exceptionClassname;
	}

	/**
	 * @param exceptionClassname
	 *            the exceptionClassname to set
	 */
	public void setExceptionClassname(String exceptionClassname) {
		this.exceptionClassname = exceptionClassname;
	}

	/**
	 * @return the logTime
	 */
	public Date getLogTime() {
		// A null logTime is filled with the current time on first read, which fixes the table
		// month for this row.
		if (logTime == null) {
			logTime = new Date();
		}
		return logTime;
	}

	/**
	 * @param logTime
	 *            the logTime to set
	 */
	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}

	/**
	 * @return the busClassname
	 */
	public String getBusClassname() {
		return busClassname;
	}

	/**
	 * @param busClassname
	 *            the busClassname to set
	 */
	public void setBusClassname(String busClassname) {
		this.busClassname = busClassname;
	}

	/**
	 * @return the optType
	 */
	public String getOptType() {
		return optType;
	}

	/**
	 * @param optType
	 *            the optType to set
	 */
	public void setOptType(String optType) {
		this.optType = optType;
	}

	/**
	 * @return the localLayer
	 */
	public Long getLocalLayer() {
		return localLayer;
	}

	/**
	 * @param localLayer
	 *            the localLayer to set
	 */
	public void setLocalLayer(Long localLayer) {
		this.localLayer = localLayer;
	}

	/**
	 * @return the busMethod
	 */
	public String getBusMethod() {
		return busMethod;
	}

	/**
	 * @param busMethod
	 *            the busMethod to set
	 */
	public void setBusMethod(String busMethod) {
		this.busMethod = busMethod;
	}

	/**
	 * @return the costTime
	 */
	public Integer getCostTime() {
		// A null costTime is replaced by 90 on first read and stored.
		if (costTime == null)
			costTime = 90;
		return costTime;
	}

	/**
	 * @param costTime
	 *            the costTime to set
	 */
	public void setCostTime(Integer costTime) {
		this.costTime = costTime;
	}

	/**
	 * @return the reqId
	 */
	public String getReqId() {
		return reqId;
	}

	/**
	 * @param reqId
	 *            the reqId to set
	 */
	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getUniqReqId() {
		return uniqReqId;
	}

	public void setUniqReqId(String uniqReqId) {
		this.uniqReqId = uniqReqId;
	}

	/**
	 * @return the successed
	 */
	public Integer getSuccessed() {
		return successed;
	}

	/**
	 * @param successed
	 *            the successed to set
	 */
	public void setSuccessed(Integer successed) {
		this.successed = successed;
	}

	/**
	 * @return the gmtCreate
	 */
	public Date getGmtCreate() {
		return gmtCreate;
	}

	/**
	 * @param gmtCreate
	 *            the gmtCreate to set
	 */
	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @param memo
	 *            the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Integer getLayerType() {
		return layerType;
	}

	public void setLayerType(Integer layerType) {
		this.layerType = layerType;
	}

	@Override
	public VersionInfo fetchVersion() {
		// The version is the absolute hash of reqId. A null reqId throws a NullPointerException,
		// which is caught here and gives version 1. Math.abs of Integer.MIN_VALUE stays negative.
		VersionInfo info = new VersionInfo();
		info.setUserDefined(true);
		try {
			info.setVersion(Math.abs(reqId.hashCode()));
		} catch (Exception e) {
			info.setVersion(1);
		}
		return info;
	}
	public int getTransactionLevel() {
		return transactionLevel;
	}

	public void setTransactionLevel(int transactionLevel) {
		this.transactionLevel = transactionLevel;
	}
	
	@Override
	public String fetchRowkey() {
		// May be null when uniqReqId is unset.
		return this.uniqReqId;
	}
	static final String decollator = "_";
	private static String dalLogInfo = DalLogInfo.class.getSimpleName();
	private static final String dateFmt = "MM";
	private static String env = null;
	/**
	 * The table name is "DalLogInfo_" plus the two-digit month plus "_" plus the environment, e.g.
	 * "DalLogInfo_03_env" for March with no environment set. Tables from different years share a
	 * name.
	 */
	public static String buildTableName(Date date){
		return dalLogInfo + decollator + DateUtil.getFormatDateTime(date, dateFmt) + decollator + fetchEnv();
	}
	@Override
	public String fetchHTableName() {
		return buildTableName(this.getLogTime());
	}
	public static String fetchEnv(){
		// The environment is read once and cached. When the config returns null, the literal "env"
		// is used. The cache is not synchronized, so early concurrent calls may each query the
		// config.
		return env != null ? env : ((env =  YccGlobalPropertyConfigurer.getEnv() == null ? "env" : YccGlobalPropertyConfigurer.getEnv() ));
	}
}
