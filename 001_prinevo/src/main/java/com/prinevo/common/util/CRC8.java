package com.prinevo.common.util;

/**
 * CRC-8 with the polynomial x^8 + x^2 + x + 1 (0x07), initial value 0.
 */
public class CRC8 {

	/**
	 * The CRC of the first length bytes.
	 */
	public static byte calc(byte[] bytes, int length) {
		int crc = 0;
		for (int i = 0; i < length; i++) {
			crc ^= bytes[i] & 0xff;
			for (int bit = 0; bit < 8; bit++) {
				// Shift left, XOR 0x07 when the top bit falls out; the 0xff mask keeps one byte.
				crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
			}
		}
		return (byte) crc;
	}
}
