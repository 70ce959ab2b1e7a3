/*
 * Checks that the parsers in the shared registry and a standalone IntegerParser turn text into
 * typed values, including what each does with the literal "null", with empty text and with text
 * that does not fit the type.
 */
package com.prinevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

public class ParserTest {

	@Test
	public void registryTurnsTextIntoTypedValues() {
		assertEquals(42, Parser.PARSER_MAP.get(Integer.class).parse("42"));
		// The Boolean parser does not read "yes" as true.
		assertEquals(Boolean.FALSE, Parser.PARSER_MAP.get(Boolean.class).parse("yes"));
		// The Date parser treats the text as milliseconds since the epoch.
		assertEquals(new Date(1000L), Parser.PARSER_MAP.get(Date.class).parse("1000"));
		// The Long parser turns the literal "null" into null, but the String parser keeps it as
		// text.
		assertNull(Parser.PARSER_MAP.get(Long.class).parse("null"));
		assertEquals("null", Parser.PARSER_MAP.get(String.class).parse("null"));
		try {
			Parser.PARSER_MAP.get(Character.class).parse("ab");
			fail();
		} catch (RuntimeException e) {
			// two letters are no character
		}
	}

	@Test
	public void standaloneParsersKeepEmptyApartFromZero() {
		// Empty text gives null, not 0, so the two cases stay apart.
		assertNull(new IntegerParser().parse(""));
		assertEquals(0, new IntegerParser().parse("0"));
	}
}
