package com.prinevo.healthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.prinevo.dto.CheckResult;
import com.prinevo.dto.DetailResult;
import com.prinevo.dto.HealthState;
import com.prinevo.healthcheck.config.HealthCheckConfig;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HealthCheckTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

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
		assertEquals(-1, all.getIntValue("allState"));
		assertEquals(1, all.getJSONObject("YDD").getIntValue("state"));
		assertEquals(-1, all.getJSONObject("TOMCAT").getIntValue("state"));
		assertEquals("{\"allState\":1}", HealthCheckUtil.getInfoByType("NONE"));
	}

	@Test
	public void whiteListAdmitsListedHostsAndSubnets() throws Exception {
		File group = folder.newFolder("prinevo_common");
		FileWriter writer = new FileWriter(new File(group, "healthCheck.properties"));
		writer.write("whiteListHost=10.0.0.5,192.168.1.*\n");
		writer.close();
		System.setProperty("ycc.config.dir", folder.getRoot().getPath());
		assertTrue(HealthCheckConfig.checkByWhiteList("10.0.0.5"));
		assertTrue(HealthCheckConfig.checkByWhiteList("192.168.1.77"));
		assertFalse(HealthCheckConfig.checkByWhiteList("10.0.0.6"));
	}
}
