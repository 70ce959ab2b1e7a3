/*
 * Checks that a generated password is 13 characters long and carries a three-digit check value
 * spread through it, and checks CRC8 against a known value.
 */
package com.prinevo.common.util;

import static org.junit.Assert.assertEquals;

import java.text.DecimalFormat;

import org.junit.Test;

public class PasswordGeneratorTest {

	@Test
	public void passwordsCarryTheCrcOfTheirRandomPart() {
		String password = PasswordGenerator.createPassword();
		assertEquals(13, password.length());
		// Characters 2, 6 and 9 are the check digits and the other ten form the random part; the
		// CRC8 of that part, read as unsigned and zero-padded to three digits, must equal them.
		String random = password.substring(0, 2) + password.substring(3, 6) + password.substring(7, 9) + password.substring(10);
		String crc = "" + password.charAt(2) + password.charAt(6) + password.charAt(9);
		assertEquals(new DecimalFormat("000").format(CRC8.calc(random.getBytes(), 10) & 0xff), crc);
		// CRC-8 (polynomial 0x07) of "123456789" is 0xF4
		assertEquals((byte) 0xF4, CRC8.calc("123456789".getBytes(), 9));
	}
}
