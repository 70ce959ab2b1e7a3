/*
 * Base for analysers of ClientBizLog records. register adds at most one instance for each concrete
 * class to clientPlugins, and setTimes fixes the window from a record's request time.
 */
package com.prinevo.plugin;

import com.prinevo.monitor.dto.ClientBizLog;
import com.prinevo.monitor.dto.TimeInterval;

import java.util.Date;

public abstract class ClientBizLogAnalysePlugin implements AnalysePlugin {

    protected Date startTime;

    protected Date endTime;

    protected TimeInterval timeInterval = TimeInterval.TEN_MINS;

    @Override
    public Date getStartTime() {
        return startTime;
    }

    @Override
    public Date getEndTime() {
        return endTime;
    }

    @Override
    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    @Override
    public void register() {
        if(pluginSet.contains(this.getClass())){
            return;
        }else{
            pluginSet.add(this.getClass());
        }
        clientPlugins.add(this);
    }

    public void setTimes(Object object){
        // An argument that is not a ClientBizLog throws ClassCastException here.
        ClientBizLog clientBizLog = (ClientBizLog)object;
        this.startTime = TimeInterval.getStartTime(clientBizLog.getReqTime(),getTimeInterval());
        // The interval code is read as minutes, so a code of 10 puts end 600,000 ms after start.
        this.endTime = new Date(startTime.getTime() + timeInterval.getCode() * 60 * 1000);
    }
}
