/*
 * Accumulates per-app call statistics for one time window and moves them to and from AppAnalyse
 * records. Subclasses feed each ClientBizLog through add, which can use doAdd to bump the atomic
 * counters, cost buckets, min/max with their request ids, and the errorMap keyed by error type.
 * toEntity adds the counters onto an AppAnalyse and packs errorMap and the extremes into a JSON
 * extInfo string. toStatistics reads such a record back, after checkConversion confirms the same
 * appCode and a window inside this one. Static fields and ZooKeeper calls pick one host as merge
 * master and one as notifier, each through an ephemeral child node named by its IP.
 */
package com.prinevo.monitor.intelligent.statistics;

import com.alibaba.fastjson.JSONObject;
import com.prinevo.architecture.hedwig.common.exception.HedwigException;
import com.prinevo.cal.internal.util.SystemUtil;
import com.prinevo.architecture.hedwig.common.util.ZkUtil;
import com.prinevo.common.JSONUtil;
import com.prinevo.monitor.dto.AppAnalyse;
import com.prinevo.monitor.dto.ClientBizLog;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

public abstract class Statistics implements Serializable
{
    static final String split="#";
	private static final long serialVersionUID = 1L;
	protected Date begin;
	protected Date end;
	protected String appCode;
	protected AtomicLong callCounts = new AtomicLong(0);// 被调用的总次数
	protected AtomicLong successedCounts = new AtomicLong(0);// 调用成功次数
	protected AtomicLong failedCounts = new AtomicLong(0);// 被调用的失败次数
	protected AtomicLong serverFailedCounts = new AtomicLong(0);// 服务器端的失败次数
	protected AtomicLong clientFailedCounts = new AtomicLong(0);// 客户端的失败次数
	protected AtomicLong frameWorkFailedCounts = new AtomicLong(0);// 框架的失败次数
	protected AtomicLong thirdPartyFailedCounts = new AtomicLong(0);// 第三方失败次数
	protected AtomicLong totalCostTime = new AtomicLong(0);// 总耗时
	/**
	 * Cached result of getAvgCost, rewritten whenever that method or doAdd runs; setAvgCost can
	 * overwrite it until then.
	 */
	protected int avgCost = 0;
	protected AtomicLong fastCounts = new AtomicLong(0);// 快速次数
	protected AtomicLong commonCounts = new AtomicLong(0);// 普通次数
	protected AtomicLong slowCounts = new AtomicLong(0);// 慢次数
	/**
	 * Starts at 0, so the first call with a positive cost sets it together with slowestReqId.
	 */
	protected int maxCostTime = 0;
	/**
	 * Starts at 10000, so the first call cheaper than that sets it together with fastestReqId;
	 * toStatisticsWithNoCheck compares incoming minimums the same way.
	 */
	protected int minCostTime = 10000;
	// key 为 errorType，value 为错误记录
	protected Map<String, ErrorRow> errorMap = new HashMap<String, ErrorRow>();
	protected String fastestReqId;
	protected String slowestReqId;
	/**
	 * Creation time of this object; in this code it is only read through getNewTime.
	 */
	protected Date newTime = new Date();

	/**
	 * Entry point for one log record; doAdd holds the shared counting steps a subclass can call.
	 */
	public abstract void add(ClientBizLog clientBizLog);
	/**
	 * Counters are added with addAndGet, not set, so calling this for several Statistics on one
	 * AppAnalyse sums them. appCode, times, min, max and extInfo are overwritten by the last call.
	 * begin and end must both be set; the interval is their difference in ms cast to int, e.g.
	 * 60000 for a one-minute window.
	 */
	public  <T extends AppAnalyse> T toEntity(T analyse) {
	   analyse.setAppCode(appCode);
	   analyse.addAndGetCalledCounts(callCounts.longValue());
       analyse.addAndGetClientFailedCounts(clientFailedCounts.longValue());
       analyse.addAndGetCommonCounts(commonCounts.longValue());
       analyse.setEndTime(end);
       analyse.setExtInfo(fetchJSONExtInfo());
       analyse.addAndGetFailedCounts(failedCounts.longValue());
       analyse.addAndGetFastCounts(fastCounts.longValue());
       analyse.addAndGetFrameworkFailedCounts(frameWorkFailedCounts.longValue());
       analyse.setIntervalTime((int)( end.getTime()-begin.getTime()));
       analyse.setMaxCostTime(maxCostTime);
       analyse.setMinCostTime(minCostTime);
       analyse.setResultType(0);
       analyse.addAndGetServerFailedCounts(serverFailedCounts.longValue());
       analyse.addAndGetSlowCounts(slowCounts.longValue());
       analyse.setStartTime(begin);
       // The host is this machine's cached IP, which is null if the lookup has failed so far.
       analyse.setStatisticsHost(getLocalIP());
       analyse.addAndGetSuccessedCounts(successedCounts.longValue());
       analyse.addAndGetThirdpartyFailedCounts(thirdPartyFailedCounts.longValue());
       analyse.addAndGetTotalCostTime(totalCostTime.get());
       // getAvgCost recomputes totalCostTime / callCounts here with integer division, e.g. 900 ms
       // over 4 calls gives 225.
       analyse.setAgvCostTime(getAvgCost());
       return analyse;
	}

	/**
	 * Merges an AppAnalyse into statistics without checking appCode or time window. Counters are
	 * added, the errorMap is merged, and min/max move only when the record beats them, taking the
	 * request id from its extInfo. begin, end and appCode of statistics stay as they are. extInfo
	 * must parse into an ExtInfo with an error map, as written by fetchJSONExtInfo.
	 */
	public static <T extends Statistics> T toStatisticsWithNoCheck(T statistics, AppAnalyse analyse) {
        // The average is copied from the record, not recomputed; the next getAvgCost call replaces
        // it from the merged totals.
        statistics.setAvgCost(analyse.getAgvCostTime());
        statistics.getCallCounts().addAndGet(analyse.getCalledCounts());
        statistics.getClientFailedCounts().addAndGet(analyse.getClientFailedCounts()); 
        statistics.getCommonCounts().addAndGet(analyse.getCommonCounts());
        ExtInfo extInfo=JSONUtil.toEntity( analyse.getExtInfo(), ExtInfo.class);
        addMapErrorList(statistics.getErrorMap(), extInfo.getErrorMap());
        // Strict comparison: on equal minimum costs the existing fastestReqId is kept, and
        // likewise for the maximum below.
        if (statistics.getMinCostTime()>analyse.getMinCostTime()) {
            statistics.setFastestReqId(extInfo.getFastestReqId());
            statistics.setMinCostTime(analyse.getMinCostTime());
        }
        
        if (statistics.getMaxCostTime()<analyse.getMaxCostTime()) {
            statistics.setSlowestReqId(extInfo.getSlowestReqId());
            statistics.setMaxCostTime(analyse.getMaxCostTime());
        }

        statistics.getFailedCounts().addAndGet(analyse.getFailedCounts());
        statistics.getFastCounts().addAndGet(analyse.getFastCounts());
        statistics.getFrameWorkFailedCounts().addAndGet(analyse.getFrameworkFailedCounts());
        statistics.getServerFailedCounts().addAndGet(analyse.getServerFailedCounts());
        statistics.getSlowCounts().addAndGet(analyse.getSlowCounts());
        statistics.getSuccessedCounts().addAndGet(analyse.getSuccessedCounts());
        statistics.getThirdPartyFailedCounts().addAndGet(analyse.getThirdpartyFailedCounts());
        statistics.getTotalCostTime().addAndGet(analyse.getTotalCostTime());
        return statistics;
		    
		    
		}
	/**
	 * Returns statistics untouched when checkConversion refuses; otherwise merges in place and
	 * returns the same object.
	 */
	public static <T extends Statistics>T toStatistics(T statistics,AppAnalyse analyse) {
	    if(!checkConversion( statistics, analyse ))
	    {
	        return statistics;
	    }
	    toStatisticsWithNoCheck(statistics, analyse);
	    return statistics;
	}
	
	 /**
	  * Rows with the same key are combined: their URL lists are concatenated up to
	  * ErrorRow.MAX_SAMPLES and src's count is added to the existing counter. Incoming rows whose
	  * key is new are put in by reference, not copied. Later merges into that key then also modify
	  * the src row.
	  */
	 static void addMapErrorList(Map<String, ErrorRow> result, Map<String, ErrorRow> src) {
	     for(Map.Entry<String, ErrorRow> entry : src.entrySet())
	     {
	         ErrorRow value=entry.getValue();

         ErrorRow curt = result.get(entry.getKey());
	         String key = entry.getKey();
             if (curt!=null) {
                 List<String> urls = curt.getUrlList();
                 // room never goes negative: when the row already holds MAX_SAMPLES urls or more,
                 // an empty sublist is added and only the count grows.
                 int room = Math.max(0, ErrorRow.MAX_SAMPLES - urls.size());
                 urls.addAll(value.getUrlList().subList(0, Math.min(room, value.getUrlList().size())));
                 curt.addErrorCount(value.getErrorCount().intValue());
             }else {
                 result.put(key, value);
             }
	     }
    }
	/**
	 * True only when both are non-null, the appCodes are equal (two nulls count as equal), all
	 * four dates are set, and analyse's window lies inside this one with inclusive bounds. For
	 * example, statistics 60000..120000 accepts analyse 60000..120000 but refuses 60000..120001.
	 */
	public static boolean checkConversion(Statistics statistics,AppAnalyse analyse) {
	    if (statistics==null||analyse==null) {
            return false;
        }
	    if(!StringUtils.equals( statistics.getAppCode(), analyse.getAppCode() ))
	    {
	        return false;
	    }
	    if(statistics.getBegin()==null||analyse.getStartTime()==null|| statistics.getEnd()==null||analyse.getEndTime()==null)
	    {
	        return false;
	    }
	    if (   statistics.getBegin().getTime()<=analyse.getStartTime().getTime()
	        &&statistics.getEnd().getTime()>=analyse.getEndTime().getTime()
	       ) {
            return true;
        }
	    return false;
	}
	/**
	 * Counts one record into every aggregate: failure or success, call count, total cost, cost
	 * bucket, min/max and average.
	 */
	public void doAdd(ClientBizLog clientBizLog) {
		if (clientBizLog == null) {
			return;
		}
		// Only a successed value of -1 marks failure; a null or any other value counts as success.
		// Failures are grouped by errorType, and the first record of a type supplies the row's
		// exception description.
		if (clientBizLog.getSuccessed()!=null&&clientBizLog.getSuccessed().intValue() == -1) {
			// 请求失败
			failedCounts.getAndIncrement();
			// map结构
			String key = clientBizLog.getErrorType();
			if (errorMap.containsKey(key)) {
				errorMap.get(key).addError(clientBizLog.getReqId());
			} else {
				ErrorRow errorRow = new ErrorRow(key, clientBizLog.getExceptionDesc());
				errorRow.addError(clientBizLog.getReqId());
				errorMap.put(key, errorRow);
			}
		} else {
			successedCounts.getAndIncrement();
		}
		// appCode follows the provider app of the latest record, so the records of one Statistics
		// are expected to share it.
		appCode = clientBizLog.getProviderApp();
		// 统计调用次数
		callCounts.getAndIncrement();
		totalCostTime.addAndGet(clientBizLog.getCostTime());
		// 计算耗时的区间以及最大最小值
		int costTime = clientBizLog.getCostTime();
		// Buckets are half-open: 0..39 is fast, 40..79 common, and 80 or more (or a negative cost)
		// slow. For example, 40 goes to common and 80 to slow.
		if (costTimeIn(costTime, 0, 40)) {
			fastCounts.getAndIncrement();
		} else if (costTimeIn(costTime, 40, 80)) {
			commonCounts.getAndIncrement();
		} else {
			slowCounts.getAndIncrement();
		}
		// 最大最小耗时
		if (costTime > maxCostTime) {
			maxCostTime = costTime;
			slowestReqId = clientBizLog.getReqId();
		}
		if (costTime < minCostTime) {
			minCostTime = costTime;
			fastestReqId = clientBizLog.getReqId();

		}
		// 计算平均耗时
		avgCost = getAvgCost();
	}

	private boolean costTimeIn(int value, int min, int max) {
		if (value >= min && value < max) {
			return true;
		} else {
			return false;
		}

	}

	public AtomicLong getCallCounts() {
		return callCounts;
	}

	public void setCallCounts(AtomicLong callCounts) {
		this.callCounts = callCounts;
	}

	/**
	 * Integer division of the totals, also cached into avgCost; with no calls it returns 0 and
	 * leaves avgCost as it was.
	 */
	public int getAvgCost() {
		long curt = callCounts.get();
		if (curt != 0) {
			avgCost = (int) (totalCostTime.get() / curt);
			return avgCost;
		}else {
            return 0;
        }
	}
	/**
	 * Same average without truncation, e.g. 10 ms over 4 calls gives 2.5 here but 2 from
	 * getAvgCost.
	 */
	public double getDoubleAvgCost() {
        long curt = callCounts.get();
        if (curt != 0) {
            return (double)totalCostTime.get() / curt;
        } else {
          return 0.0;
        } 
    }

	public void setAvgCost(int avgCost) {
		this.avgCost = avgCost;
	}

	public AtomicLong getFailedCounts() {
		return failedCounts;
	}

	public void setFailedCounts(AtomicLong failedCounts) {
		this.failedCounts = failedCounts;
	}

	public AtomicLong getServerFailedCounts() {
		return serverFailedCounts;
	}

	public void setServerFailedCounts(AtomicLong serverFailedCounts) {
		this.serverFailedCounts = serverFailedCounts;
	}

	public AtomicLong getClientFailedCounts() {
		return clientFailedCounts;
	}

	public void setClientFailedCounts(AtomicLong clientFailedCounts) {
		this.clientFailedCounts = clientFailedCounts;
	}

	public AtomicLong getFrameWorkFailedCounts() {
		return frameWorkFailedCounts;
	}

	public AtomicLong getSuccessedCounts() {
        return successedCounts;
    }

    public void setSuccessedCounts(AtomicLong successedCounts) {
        this.successedCounts = successedCounts;
    }

    public void setFrameWorkFailedCounts(AtomicLong frameWorkFailedCounts) {
		this.frameWorkFailedCounts = frameWorkFailedCounts;
	}

	public AtomicLong getThirdPartyFailedCounts() {
		return thirdPartyFailedCounts;
	}

	public void setThirdPartyFailedCounts(AtomicLong thirdPartyFailedCounts) {
		this.thirdPartyFailedCounts = thirdPartyFailedCounts;
	}

	public AtomicLong getTotalCostTime() {
		return totalCostTime;
	}

	public void setTotalCostTime(AtomicLong totalCostTime) {
		this.totalCostTime = totalCostTime;
	}

	public AtomicLong getFastCounts() {
		return fastCounts;
	}

	public void setFastCounts(AtomicLong fastCounts) {
		this.fastCounts = fastCounts;
	}

	public AtomicLong getCommonCounts() {
		return commonCounts;
	}

	public void setCommonCounts(AtomicLong commonCounts) {
		this.commonCounts = commonCounts;
	}

	public AtomicLong getSlowCounts() {
		return slowCounts;
	}

	public void setSlowCounts(AtomicLong slowCounts) {
		this.slowCounts = slowCounts;
	}

	public int getMaxCostTime() {
		return maxCostTime;
	}

	public void setMaxCostTime(int maxCostTime) {
		this.maxCostTime = maxCostTime;
	}

	public int getMinCostTime() {
		return minCostTime;
	}

	public void setMinCostTime(int minCostTime) {
		this.minCostTime = minCostTime;
	}

	public Map<String, ErrorRow> getErrorMap() {
		return errorMap;
	}

	public void setErrorMap(Map<String, ErrorRow> errorMap) {
		this.errorMap = errorMap;
	}

	public String getFastestReqId() {
		return fastestReqId;
	}

	public void setFastestReqId(String fastestReqId) {
		this.fastestReqId = fastestReqId;
	}

	public String getSlowestReqId() {
		return slowestReqId;
	}

	public void setSlowestReqId(String slowestReqId) {
		this.slowestReqId = slowestReqId;
	}

	public Date getNewTime() {
		return newTime;
	}
	public Date getBegin() {
        return begin;
    }

    public Date getEnd() {
        return end;
    }

    public String getAppCode() {
        return appCode;
    }
	 public void setBegin(Date begin) {
         this.begin = begin;
     }
     public void setEnd(Date end) {
         this.end = end;
     }
     public void setAppCode(String appCode) {
         this.appCode = appCode;
     }
	 /**
	  * Serializes errorMap, the two request ids and the cost extremes with fastjson;
	  * toStatisticsWithNoCheck parses this back into ExtInfo.
	  */
	 public String fetchJSONExtInfo() {
		 ExtInfo extInfo = new ExtInfo();
		 extInfo.setErrorMap(errorMap);
		 extInfo.setFastestReqId(fastestReqId);
		 extInfo.setSlowestReqId(slowestReqId);
		 extInfo.setMinCostTime(minCostTime);
		 extInfo.setMaxCostTime(maxCostTime);
		 return JSONObject.toJSONString(extInfo);
	 }
	 
    /**
     * Process-wide state shared by all instances: this host's IP and the IPs currently seen as
     * merge master, merge backup and notifier.
     */
    private static String ip;
    private static String mergeMasterIp ;
    private static String mergeBackUpIp ;
    private static String notifyMasterIp ;
   
    public static String getMergeBackUpIp() {
        return mergeBackUpIp;
    }
    /**
     * Ignores null but accepts an empty string, while the notifier and master setters ignore empty
     * values too.
     */
    public static void setMergeBackUpIp(String mergeBackUpIp) {
       if(mergeBackUpIp!=null)
        {
            Statistics.mergeBackUpIp = mergeBackUpIp;
        }
        
    }
    public static String getNotifyMasterIp() {
        return notifyMasterIp;
    }
    public static void setNotifyMasterIp(String notifyMasterIp) {
        if(StringUtils.isNotEmpty(notifyMasterIp))
        {
            Statistics.notifyMasterIp = notifyMasterIp;
        }
    }
     
    public static String getMasterIp() {
        return mergeMasterIp;
     }
     /**
      * Compares against the cached local IP, so if both values are null the result is true.
      */
     public static  boolean isMergeMasterIp()
     {
         return StringUtils.equals(getLocalIP(), mergeMasterIp);
     }
     public static  boolean isMergeBackUpIp()
     {
         return StringUtils.equals(getLocalIP(), mergeBackUpIp);
     }
     public static boolean isNotifyMasterIp()
     {
         return StringUtils.equals(getLocalIP(), notifyMasterIp);
     }
     
     /**
      * Volatile so a flag raised by setMergeMasterIp is seen by other threads calling
      * isMasterChanged; isMasterAlive and registeMaster change mergeMasterIp without raising it.
      */
     public volatile static boolean  masterChanged=false;
     
     public static boolean isMasterChanged() {
   		return masterChanged;
   	}
   	public static void setMasterChanged(boolean isChanged) {
   		masterChanged = isChanged;
   	}
     private final static String masterPath="/TheStore/monitor/LOG/master";
     private final static String notifyPath="/TheStore/monitor/LOG/notify";
     /**
      * A non-empty IP is stored and raises masterChanged even when it equals the current one.
      */
     public static void setMergeMasterIp(String masterIp) {
    	 
        if(StringUtils.isNotEmpty(masterIp))
        {
            masterChanged = true;
            Statistics.mergeMasterIp = masterIp;
        }
     }
    
     /**
      * Looks up the IP once and caches it; if the lookup throws, null is returned and the next
      * call tries again.
      */
     public static String getLocalIP(){
         try {
             if(ip==null){
                 ip= SystemUtil.getLocalhostIp();
             }
         } catch (Exception ex){
             
         }
         return ip;
     }
     //是否有master
     public   static boolean isMasterAlive() {
         try
         {
        	 
             // A missing parent path is created, along with its parents, and reported as no
             // master. Otherwise the first child name, which registeMaster sets to a host IP,
             // becomes mergeMasterIp; with several children, the order returned by getChildren
             // decides.
             if(! ZkUtil.getZkClientInstance().exists(masterPath))
             {
                 ZkUtil.getZkClientInstance().createPersistent(masterPath, true);
                 return false;
             }
             List<String >list=ZkUtil.getZkClientInstance().getChildren(masterPath);
             if(list==null||list.size()==0)
             {
                 return false;
             }
            
             mergeMasterIp=list.get(0);
             return true;
         }
         catch (Exception e) {
             // A failed check is not taken for "no master", which would let a second one register.
             throw new IllegalStateException("cannot check " + masterPath, e);
         }
         
     }
     
     /**
      * Same check as isMasterAlive for the notify path, storing the first child name into
      * notifyMasterIp.
      */
     public static boolean isNotifyAlive() {
         try
         {
             if(! ZkUtil.getZkClientInstance().exists(notifyPath))
             {
                 ZkUtil.getZkClientInstance().createPersistent(notifyPath, true);
                 return false;
             }
             List<String >list=ZkUtil.getZkClientInstance().getChildren(notifyPath);
             if(list==null||list.size()==0)
             {
                 return false;
             }
            
             notifyMasterIp=list.get(0);
             return true;
         }
         catch (Exception e) {
             // A failed check is not taken for "no notifier", which would let a second one register.
             throw new IllegalStateException("cannot check " + notifyPath, e);
         }
         
     }
     /**
      * Registers this host only when no master node exists, as an ephemeral child named by the
      * local IP, which ZooKeeper deletes when the session ends so another host can register. A
      * HedwigException on creation leaves mergeMasterIp unchanged; other exceptions propagate,
      * including the IllegalStateException from isMasterAlive.
      */
     public static void registeMaster()
     {
         if(!isMasterAlive()){
             String masterIPPath=masterPath+"/"+ getLocalIP() ;
             try{
                 ZkUtil.getZkClientInstance().createEphemeral(masterIPPath);
                 mergeMasterIp=getLocalIP();
             }catch (HedwigException e) {
             }   
        }
     }
     
     /**
      * Same as registeMaster for the notifier, except that any exception from creating the node
      * leaves notifyMasterIp unchanged.
      */
     public static void registeNotify()
     {
         if(!isNotifyAlive()){
             String masterIPPath=notifyPath+"/"+ getLocalIP() ;
             try{
                 ZkUtil.getZkClientInstance().createEphemeral(masterIPPath);
                 notifyMasterIp=getLocalIP();
             }catch (Exception e) {
             }   
        }
     }
}
