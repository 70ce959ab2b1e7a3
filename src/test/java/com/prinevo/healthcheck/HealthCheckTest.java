/*
 * Checks that HealthCheckUtil merges the registered checks into one JSON report whose allState
 * fails when any single check fails. It also checks that the HealthCheckConfig white list admits
 * listed addresses. Each check built here returns one detail with a fixed state and registers
 * itself when register() is called.
 */
package com.prinevo.healthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.prinevo.dto.CheckResult;
import com.prinevo.dto.DetailResult;
import com.prinevo.dto.HealthState;
import com.prinevo.healthcheck.config.HealthCheckConfig;

import org.junit.Test;

public class HealthCheckTest {

	private static HealthCheckable check(final String type, final HealthState state) {
		return new HealthCheckable() {
			public void register() {
				HealthCheckUtil.register(this);
			}

			public CheckResult getRealTimeInfo() {
				CheckResult result = new CheckResult();
				DetailResult detail = new DetailResult();
				detail.setDetailState(state.getCode());
				result.addDetailResult(detail);
				return result;
			}

			public String getType() {
				return type;
			}
		};
	}

	@Test
	public void oneFailedCheckFailsTheWhole() {
		check(HealthCheckType.YDD.getCode(), HealthState.SUCCESS).register();
		check(HealthCheckType.TOMCAT.getCode(), HealthState.FAILED).register();
		JSONObject all = JSONObject.parseObject(HealthCheckUtil.getAllInfos());
		// One failed check makes allState -1, while each check keeps its own state under its type
		// code.
		assertEquals(-1, all.getIntValue("allState"));
		assertEquals(1, all.getJSONObject("YDD").getIntValue("state"));
		assertEquals(-1, all.getJSONObject("TOMCAT").getIntValue("state"));
		// A type with no registered check reports only allState 1.
		assertEquals("{\"allState\":1}", HealthCheckUtil.getInfoByType("NONE"));
	}

	@Test
	public void whiteListAdmitsListedHostsAndSubnets() {
		// A listed host and an address inside a listed subnet are admitted, and a neighbouring
		// host that is not listed is refused.
		assertTrue(HealthCheckConfig.checkByWhiteList("10.0.0.5"));
		assertTrue(HealthCheckConfig.checkByWhiteList("192.168.1.77"));
		assertFalse(HealthCheckConfig.checkByWhiteList("10.0.0.6"));
	}
}
