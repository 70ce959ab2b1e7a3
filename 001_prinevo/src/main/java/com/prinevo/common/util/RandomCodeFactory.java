/*
 * Builds random codes from 62 digits and letters with one SecureRandom that all callers share.
 */
package com.prinevo.common.util;

import java.security.SecureRandom;

/**
 * 随机码生成
 */
public class RandomCodeFactory {
	private static final String MIXED = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * length random letters and digits
	 */
	public static String generateMixed(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt(62) picks an index from 0 to 61, each character equally likely. A length of
			// 0 gives "".
			sb.append(MIXED.charAt(RANDOM.nextInt(MIXED.length())));
		}
		return sb.toString();
	}
}
