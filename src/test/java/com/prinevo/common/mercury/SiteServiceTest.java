/*
 * Exercises McSiteService and McPageDAO against the test database that MercuryContext.get()
 * prepares. Sites are looked up by host name, with or without a www prefix, and pages come back
 * with their info, script and style lists and attributes. The DAO test inserts a page under site 3
 * and uses one example criteria object to select, update, count and finally delete it. The version
 * test writes through the service and reads the value back, while the disableupdatecurrentversion
 * setting blocks writes.
 */
package com.prinevo.common.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prinevo.MercuryContext;
import com.prinevo.common.mercury.dao.McPageDAO;
import com.prinevo.common.mercury.example.McPageExample;
import com.prinevo.common.mercury.model.McPage;
import com.prinevo.common.mercury.model.McSite;
import com.prinevo.common.mercury.model.McSiteConfig;
import com.prinevo.common.mercury.service.McSiteService;

import java.net.InetAddress;
import java.sql.Connection;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

public class SiteServiceTest {
	/**
	 * Spring context from MercuryContext.get(); beans such as the service and the DAO are fetched
	 * from it by name.
	 */
	private ApplicationContext context;
	private McSiteService service;

	@Before
	public void setUp() throws Exception {
		context = MercuryContext.get();
		service = (McSiteService) context.getBean("mcSiteService");
	}

	@Test
	public void contextWiresDataSourcesAndSqlMaps() throws Exception {
		// The read and write data source names are expected to resolve to the same bean in the
		// test context.
		assertSame(context.getBean("mcDataSource"), context.getBean("mcDataSource_r"));
		// Opening and closing a connection checks that the data source bean can reach the
		// database.
		Connection connection = ((DataSource) context.getBean("mcDataSourceEnc")).getConnection();
		connection.close();
		assertNotNull(context.getBean("sqlMapClientTemplate.sqlMapClient"));
	}

	@Test
	public void siteAndPagesComeFromTheTables() throws Exception {
		McSite site = service.findSiteByHost(InetAddress.getLocalHost().getHostName());
		assertEquals(Integer.valueOf(1), site.getId());
		// A host name with a www prefix is expected to resolve to the same site as the bare name.
		assertEquals(site.getId(), service.findSiteByHost("www." + InetAddress.getLocalHost().getHostName()).getId());
		// An unknown host gives null rather than an exception.
		assertNull(service.findSiteByHost("no-such-host"));
		for (McSiteConfig config : service.findSiteConfigsBySite(site)) {
			assertEquals(Integer.valueOf(1), config.getMcSiteId());
		}
		// The loop above passes on an empty list, so this size check makes sure config rows were
		// actually returned.
		assertTrue(service.findSiteConfigsBySite(site).size() >= 8);

		List<McPage> pages = service.getFullPagesBySite(site);
		assertEquals(1, pages.size());
		McPage home = pages.get(0);
		assertEquals("Home", home.getMcPageInfo().getTitle());
		assertEquals(2, home.getJsList().size());
		// Script and style lists keep their table order, so the second script is at index 1.
		assertEquals("/b.js", home.getJsList().get(1).getImportUrl());
		assertEquals("/a.css", home.getCssList().get(0).getImportUrl());
		assertEquals("Welcome", home.getAttr("banner").toString());
		// The sort attribute is expected to render as option elements built from its stored value
		// and label pairs.
		assertEquals("<option value=\"1\">Price</option><option value=\"2\">Name</option>", home.getAttr("sort").toString());

		assertEquals("www.prinevo.test", service.findSiteConfigBySiteAttr(1, "site").getAttrValue());
		// A site without the key gives null.
		assertNull(service.findSiteConfigBySiteAttr(2, "chinese"));
		assertEquals(Integer.valueOf(2), service.findSiteConfigByAttrValue("site", "www.yaowang.test").getMcSiteId());
		List<McSite> sites = service.findAllSites();
		assertEquals("prinevo", sites.get(0).getSiteName());
		assertEquals(Integer.valueOf(2), sites.get(1).getId());
	}

	@Test
	public void daoStatementsRoundTrip() throws Exception {
		McPageDAO dao = (McPageDAO) context.getBean("mcPageDAO");
		McPage page = new McPage();
		page.setMcSiteId(3);
		page.setPageId(7);
		// The name is stored with surrounding spaces and is expected to be read back trimmed.
		page.setPageName(" list ");
		dao.insert(page);
		McPageExample bySite = new McPageExample();
		bySite.createCriteria().andMcSiteIdEqualTo(3);
		McPage stored = dao.selectByExample(bySite).get(0);
		assertEquals("list", stored.getPageName());
		assertEquals(Integer.valueOf(7), dao.selectByPrimaryKey(stored.getId()).getPageId());

		McPage rename = new McPage();
		rename.setPageName("catalog");
		// The selective update is expected to change only the non-null name, so pageId 7 is still
		// there afterwards.
		assertEquals(1, dao.updateByExampleSelective(rename, bySite));
		stored = dao.selectByPrimaryKey(stored.getId());
		assertEquals("catalog", stored.getPageName());
		assertEquals(Integer.valueOf(7), stored.getPageId());
		stored.setPageUrl("/catalog");
		assertEquals(1, dao.updateByPrimaryKey(stored));
		assertEquals("/catalog", dao.selectByPrimaryKey(stored.getId()).getPageUrl());

		assertEquals(1, dao.countByExample(bySite));
		assertEquals(1, dao.deleteByExample(bySite));
		assertEquals(0, dao.countByExample(bySite));
	}

	@Test
	public void versionRowsAreInsertedThenUpdatedUnlessDisabled() throws Exception {
		// The first call creates the currentversion row and the second updates it; the count at
		// the end checks that only one such row exists.
		service.updateCurrentVersionToMCSiteConfig("100");
		assertEquals("100", service.getCurrentVersionFromMCSiteConfig());
		service.updateCurrentVersionToMCSiteConfig("101");
		assertEquals("101", service.getCurrentVersionFromMCSiteConfig());
		service.updateV2CurrentVersionToMCSiteConfig("200");
		try {
			// With disableupdatecurrentversion on, both writers are expected to do nothing, so the
			// values 101 and 200 remain.
			MercuryContext.settings("siteType", "1", "disableupdatecurrentversion", "true");
			service.updateCurrentVersionToMCSiteConfig("102");
			service.updateV2CurrentVersionToMCSiteConfig("201");
		} finally {
			MercuryContext.settings("siteType", "1");
		}
		assertEquals("101", service.getCurrentVersionFromMCSiteConfig());
		assertEquals("200", service.getCurrentVersionV2FromMCSiteConfig());
		assertTrue(MercuryContext.jdbc().queryForInt("select count(*) from mc_site_config where attr_key = 'currentversion'") == 1);
	}
}
