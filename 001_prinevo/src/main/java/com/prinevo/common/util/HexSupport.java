/*
 * Replaces decimal numeric character references in text, either "&#N;" or the escaped form
 * "&amp;#N;", with the characters they name. Each number goes through unicode2str, which formats
 * it as four hex digits and decodes the two resulting bytes as UTF-16, or uses Character.toChars
 * above 0xFFFF.
 */
package com.prinevo.common.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HexSupport {

	/**
	 * 将2位或4位的十六进制串转换为2字节数组，其他长度返回null
	 * @param src
	 * @return
	 */
	public static byte[] HexString2Bytes(String src) {
		if ((src == null) || ((src.length() != 2) && (src.length() != 4))) {
			return null;
		}
		// E.g. "0041" (65) yields one byte, padded to {0x00, 0x41}; "ffff" yields three bytes with
		// a leading sign byte, which is dropped.
		BigInteger big = new BigInteger(src, 16);
		byte[] dest = big.toByteArray();
		if (dest == null) {
			return null;
		}
		if (dest.length == 1) {
			return new byte[] { 0x00, dest[0] };
		}
		if (dest.length == 3) {
			return new byte[] { dest[1], dest[2] };
		}
		if (dest.length == 2) {
			return dest;
		}
		return null;
	}

	public static String unicode2str(String unicode) {
		try {
			int code = Integer.parseInt(unicode);
			// Above U+FFFF the character takes two UTF-16 units, more than HexString2Bytes gives.
			if (code > 0xFFFF) {
				return new String(Character.toChars(code));
			}
			// E.g. 65 becomes "0041", then bytes {0x00, 0x41}, which UTF-16 without a byte-order
			// mark reads big-endian as "A"; numbers too large for int throw NumberFormatException,
			// which is not caught.
			String s = String.format("%04x", code);
			byte[] bs = HexString2Bytes(s);
			return new String(bs, "UTF-16");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String regxUnicode2Str(String s) {
		// Matches the HTML-escaped form, so "&amp;#65;" becomes "A".
		Pattern pattern = Pattern.compile("(&amp;#(\\d+);)");
		Matcher matcher = pattern.matcher(s);

		String rtn = "";
		int index = 0;
		while (matcher.find()) {
			rtn += s.substring(index, matcher.start());
			rtn += unicode2str(matcher.group(2));
			index = matcher.end();
		}
		rtn += s.substring(index);
		return rtn;
	}

	public static String regxUnicode2Str2(String s) {
		// Same walk as regxUnicode2Str but for plain references, e.g. "x&#65;y" gives "xAy".
		Pattern pattern = Pattern.compile("(&#(\\d+);)");
		Matcher matcher = pattern.matcher(s);

		String rtn = "";
		int index = 0;
		while (matcher.find()) {
			rtn += s.substring(index, matcher.start());
			rtn += unicode2str(matcher.group(2));
			index = matcher.end();
		}
		rtn += s.substring(index);
		return rtn;
	}
}
