package com.prinevo.common.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of short texts (settings passwords, login cookies): AES, written as Base64.
 * decrypt(encrypt(s)) gives s back; a text that was not made by encrypt throws.
 */
public class Encrypter {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String ALGORITHM = "AES";
	private static final String KEY_TEXT = "com.prinevo.common.util.Encrypter";

	public static String encrypt(String text) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String text) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), UTF8);
		} catch (GeneralSecurityException e) {
			// Bad Base64 or bad padding both end as IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		// MD5 gives 16 bytes, so the key is AES-128 and the same on every call.
		byte[] key = MessageDigest.getInstance("MD5").digest(KEY_TEXT.getBytes(UTF8));
		// Plain "AES" takes the provider's default mode and padding; encrypt and decrypt must both
		// go through this method.
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, new SecretKeySpec(key, ALGORITHM));
		return cipher;
	}
}
