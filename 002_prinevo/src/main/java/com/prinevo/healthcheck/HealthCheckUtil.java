/*
 * Builds JSON health reports from the checks registered in HealthCheckable.allChecks, and adds
 * checks to that registry. Each report map starts with allState 1 and gains one CheckResult for
 * each requested type that is registered. It drops allState to -1 when any of those results
 * reports failure, and fastjson then serializes the map.
 */
package com.prinevo.healthcheck;

import com.alibaba.fastjson.JSONObject;
import com.prinevo.dto.CheckResult;
import com.prinevo.dto.HealthState;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HealthCheckUtil {

    private static final String ALL_STATE="allState";

    /**
     * Runs every registered check, keyed by its type; with none registered the JSON holds only
     * allState 1.
     */
    public static String getAllInfos(){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put(ALL_STATE,1);
        for(HealthCheckable curt : HealthCheckable.allChecks.values()){
            putResult(result,curt.getType());
        }
        return JSONObject.toJSONString(result);
    }

    public static String getInfoByType(String type){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put(ALL_STATE,1);
        putResult(result,type);
        return JSONObject.toJSONString(result);
    }

    public static String getInfoByTypes(String[] types){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put(ALL_STATE,1);
        // Unregistered types are skipped, a repeated type runs again and overwrites its earlier
        // entry, and a null array throws NullPointerException.
        for(String type : types){
            putResult(result,type);
        }
        return JSONObject.toJSONString(result);
    }

    /**
     * getRealTimeInfo is called once, and the stored result is the one tested for failure.
     */
    private static void putResult(Map<String,Object> result,String type){
        // ConcurrentHashMap.get throws NullPointerException for a null key, so getInfoByType(null)
        // fails here instead of being skipped.
        HealthCheckable healthCheckable = HealthCheckable.allChecks.get(type);
        if (healthCheckable!=null){
            CheckResult checkResult = healthCheckable.getRealTimeInfo();
            result.put(type,checkResult);
            if(checkResult.getState() == HealthState.FAILED.getCode()) {
                result.put(ALL_STATE, -1);
            }
        }
    }

    public static void register(HealthCheckable healthCheckable){
        if(healthCheckable==null || StringUtils.isEmpty(healthCheckable.getType())){
            throw new RuntimeException("healthCheckable register failed, healthCheckable or type is null.");
        }
        // A second check with the same type replaces the first in the registry.
        HealthCheckable.allChecks.put(healthCheckable.getType(), healthCheckable);
    }

}
