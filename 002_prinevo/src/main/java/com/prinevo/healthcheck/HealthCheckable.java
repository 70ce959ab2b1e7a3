/*
 * Contract for health checks, with allChecks as the shared concurrent registry from type to check
 * that HealthCheckUtil fills and reads.
 */
package com.prinevo.healthcheck;

import com.prinevo.dto.CheckResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface HealthCheckable {
    Map<String,HealthCheckable> allChecks = new ConcurrentHashMap<String, HealthCheckable>();
    void register();
    CheckResult getRealTimeInfo();
    String getType();
}
