/*
 * Checks that McSiteConfigFactory gives the config rows of this host's site as typed values, and
 * that McServer.startServer fills config files from their templates. MercuryContext.get() in setUp
 * must run first so that the Spring context and the test tables exist. The siteType setting
 * changes what Constant.getDomain reports, so the first test restores it to 1 in a finally block.
 */
package com.prinevo.common.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinevo.MercuryContext;
import com.prinevo.common.mercury.enumerate.McSiteConfigEnum;
import com.prinevo.common.vo.Constant;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class McSiteConfigFactoryTest {

	@Before
	public void setUp() throws Exception {
		MercuryContext.get();
	}

	@Test
	public void thisHostsSiteConfigurationIsTyped() {
		McSiteConfigFactory factory = McSiteConfigFactory.getInstance();
		assertEquals(Integer.valueOf(1), factory.getCurrentSite().getId());
		assertEquals("www.prinevo.test", factory.getMcSiteConfig(McSiteConfigEnum.URL));
		// The cities and platforms values are expected as a List and an insertion-ordered Map, so
		// the stored text is parsed into those types rather than returned raw.
		assertEquals(Arrays.asList("a", "b", "c"), factory.getMcSiteConfig("cities"));
		Map<String, String> platforms = new LinkedHashMap<String, String>();
		platforms.put("1", "x");
		platforms.put("2", "y");
		assertEquals(platforms, factory.getMcSiteConfig("platforms"));
		assertEquals("www.yaowang.test", factory.getMcSiteConfig(2, "site"));
		assertEquals("home", factory.getMcPage(1).getPageName());
		assertEquals("yaowang", factory.findMcSiteById(2).getSiteName());
		assertEquals("prinevo.test", Constant.getDomain());
		try {
			// Under siteType 2 the domain is expected to change, while the lookup by key keeps
			// returning the value of site 1.
			MercuryContext.settings("siteType", "2");
			assertEquals("mall.prinevo.test", Constant.getDomain());
			assertEquals("www.prinevo.test", factory.getMcSiteConfig("site"));
		} finally {
			MercuryContext.settings("siteType", "1");
		}
	}

	@Test
	public void startRewritesConfigFilesFromTheirTemplates() throws Exception {
		File dir = new File(System.getProperty("user.dir"), "target/mcserver");
		dir.mkdirs();
		// The expected output shows placeholders {1} to {4} replaced and {5} left in place.
		Files.write(new File(dir, "app.tmp").toPath(), "site={1}\nname={2} {3} {4} {5}\n".getBytes(StandardCharsets.UTF_8));
		File target = new File(dir, "app.conf");
		Files.write(target.toPath(), "old\n".getBytes(StandardCharsets.UTF_8));
		McServer.getInstance().startServer();
		String text = new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
		assertEquals("site=www.prinevo.test\nname=Prinevo fav http://www.prinevo.test {5}\n", text);
		// The template is expected to survive the rewrite, so the server can run again from it.
		assertTrue(new File(dir, "app.tmp").exists());

		// the copy can't be written: the target stays as it was
		File busy = new File(dir, "tmp/in-use");
		// Creating tmp/in-use next to the target is what makes the write fail here; the finally
		// removes the file and its directory so later runs are not blocked.
		busy.getParentFile().mkdirs();
		busy.createNewFile();
		try {
			assertFalse(new McRewriteFile().rewriteFile(target, Arrays.asList("x")));
			assertEquals(text, new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
		} finally {
			busy.delete();
			busy.getParentFile().delete();
		}
	}
}
