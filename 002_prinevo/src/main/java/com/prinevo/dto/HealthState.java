/*
 * Health levels with numeric codes 1, -1 and 0 and descriptive labels; CheckResult and
 * DetailResult store these codes as plain ints.
 */
package com.prinevo.dto;

public enum HealthState {
    SUCCESS(1,"正常状态"),
    FAILED(-1,"异常状态"),
    UNKNOW(0,"未知状态");

    public String getDesc() {
        return desc;
    }

    private String desc;
    private int code;
    HealthState(int code,String desc){
        this.code=code;
        this.desc=desc;

    }
    public int getCode(){
        return this.code;
    }
}
