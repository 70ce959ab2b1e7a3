/*
 * Checks URL rewriting with RegexSupport.rewriteRule, the conversion of numeric character entities
 * with HexSupport.regxUnicode2Str2, and that ServerLocalUtil finds a local IP.
 */
package com.prinevo.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TextSupportTest {

	@Test
	public void firstMatchingRuleRewrites() {
		// Patterns and replacements are paired by index; the first pattern that matches is applied
		// with its $n groups, and a URL that matches none is returned unchanged.
		String[] from = { "/item/(\\d+)\\.html", "/p/(\\w+)/(\\d+)" };
		String[] to = { "/item.do?id=$1", "/product.do?name=$1&page=$2" };
		assertEquals("/item.do?id=42", RegexSupport.rewriteRule("/item/42.html", from, to));
		assertEquals("/product.do?name=tea&page=3", RegexSupport.rewriteRule("/p/tea/3", from, to));
		assertEquals("/about.html", RegexSupport.rewriteRule("/about.html", from, to));
	}

	@Test
	public void numericEntitiesBecomeCharacters() {
		assertEquals("a\u4e2d\u6587b", HexSupport.regxUnicode2Str2("a&#20013;&#25991;b"));
		assertEquals("A\u041f\u0440\u0438", HexSupport.regxUnicode2Str2("&#65;&#1055;&#1088;&#1080;"));
		// A code point above the basic plane is expected to become a surrogate pair of two chars.
		assertEquals("\ud83d\ude00!", HexSupport.regxUnicode2Str2("&#128512;!"));
	}

	@Test
	public void localAddressesAreFound() {
		assertFalse(ServerLocalUtil.getLocalIp().isEmpty());
	}
}
