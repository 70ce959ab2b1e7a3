/*
 * Enumerates health-check kinds, each pairing a string code identical to the constant's name with
 * a descriptive label, so TOMCAT.getCode() gives "TOMCAT".
 */
package com.prinevo.healthcheck;

public enum HealthCheckType {
    YDD("YDD","ydd数据源HealthCheckType"),
    YCACHE("YCACHE","ycache数据源HealthCheckType"),
    TOMCAT("TOMCAT","tomcat存活HealthCheckType"),
    SOA_SERVICE("SOA_SERVICE","SOA服务HealthCheckType");

    public String getDesc() {
        return desc;
    }

    private String desc;
    private String code;
    HealthCheckType(String code,String desc){
        this.code=code;
        this.desc=desc;
    }
    public String getCode(){
        return this.code;
    }
}
