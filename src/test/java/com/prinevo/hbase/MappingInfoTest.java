/*
 * Checks how MappingInfoUtil turns a class's fields into MappingInfo entries named after the
 * fields, and how values are written as text. It also checks how the log DTOs build their table
 * name, row key and version. Table names join the class name, the month of the log time and the
 * ycc.env system property, so the tests clear or set that property and clear it again in finally.
 */
package com.prinevo.hbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinevo.monitor.dto.DalLogInfo;
import com.prinevo.monitor.dto.HaLogInfo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MappingInfoTest {

	/**
	 * Has a setter but no getter and is still expected to be mapped, so a setter is enough for a
	 * field to count.
	 */
	static class Page {
		long offset;

		public void setOffset(long offset) {
			this.offset = offset;
		}
	}

	@Test
	public void fieldsWithSettersAreMappedUnderTheirNames() {
		Set<String> qualifiers = new HashSet<String>();
		for (MappingInfo info : MappingInfoUtil.getMappingInfos(DalLogInfo.class)) {
			qualifiers.add(info.getQualifier());
		}
		assertTrue(qualifiers.contains("appCode"));
		assertTrue(qualifiers.contains("transactionLevel"));
		assertTrue(qualifiers.contains("localLayer"));
		// DalLogInfo is expected to give 24 distinct qualifiers.
		assertEquals(24, qualifiers.size());

		DalLogInfo log = new DalLogInfo();
		log.setSqlMapId("MC_SITE.selectByExample");
		for (MappingInfo info : log.fetchMappingInfos()) {
			if (info.getQualifier().equals("sqlMapId")) {
				assertEquals("MC_SITE.selectByExample", info.getFieldStringValue(log));
			}
		}
		assertEquals("offset", MappingInfoUtil.getMappingInfos(Page.class).iterator().next().getQualifier());
	}

	@Test
	public void valuesAreWrittenAsText() {
		// Dates become epoch milliseconds, numbers their digits, null an empty string, and maps
		// JSON.
		assertEquals("1000", MappingInfo.toString(new Date(1000L)));
		assertEquals("12", MappingInfo.toString(12L));
		assertEquals("", MappingInfo.toString(null));
		assertEquals("{\"a\":1}", MappingInfo.toString(Collections.singletonMap("a", 1)));
	}

	@Test
	public void tablesCarryMonthAndEnvironment() throws Exception {
		Date march = new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05");
		// With ycc.env unset, the table name is expected to end in "env".
		System.clearProperty("ycc.env");
		HaLogInfo haLog = new HaLogInfo();
		haLog.setTimestamp(String.valueOf(march.getTime()));
		assertEquals("HaLogInfo_03_env", haLog.fetchHTableName());
		System.setProperty("ycc.env", "test");
		try {
			DalLogInfo log = new DalLogInfo();
			log.setLogTime(march);
			log.setUniqReqId("g1");
			log.setReqId("r1");
			assertEquals("DalLogInfo_03_test", log.fetchHTableName());
			// The row key is the unique request id, and the version is user-defined as the
			// absolute hash of the request id; a log without a request id gets version 1.
			assertEquals("g1", log.fetchRowkey());
			assertTrue(log.fetchVersion().isUserDefined());
			assertEquals(Math.abs("r1".hashCode()), log.fetchVersion().getVersion());
			assertEquals(1, new DalLogInfo().fetchVersion().getVersion());
		} finally {
			System.clearProperty("ycc.env");
		}
	}
}
