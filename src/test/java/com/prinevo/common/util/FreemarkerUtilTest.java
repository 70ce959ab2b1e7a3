/*
 * Checks that FreemarkerUtil loads a template by name and renders it with a map model, and that an
 * unknown name throws IOException at load time instead of returning a template.
 */
package com.prinevo.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FreemarkerUtilTest {

	@Test
	public void templatesRenderTheirModel() throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("name", "Ann");
		// The integer 3 is expected to print as plain "3" with no number formatting.
		model.put("count", 3);
		StringWriter out = new StringWriter();
		FreemarkerUtil.getTemplate("hello.ftl").process(model, out);
		assertEquals("Hello Ann, you have 3 items.\n", out.toString());
		try {
			FreemarkerUtil.getTemplate("missing.ftl");
			fail();
		} catch (IOException expected) {
			// no such template
		}
	}
}
