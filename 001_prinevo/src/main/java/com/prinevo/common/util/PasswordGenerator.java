/*
 * Builds a 13-character initial password: 10 random characters from RandomCodeFactory, with the
 * three decimal digits of their CRC8 value placed after the 2nd, 5th and 7th random characters.
 */
package com.prinevo.common.util;

import java.text.DecimalFormat;

/**
 * 自动生成密码生成类
 * 
 */
public class PasswordGenerator {
	
	private static final DecimalFormat formatter = new DecimalFormat("000");

	/**
	 * <p>功能描述: 产生初始密码.CRC校验字节插入到随机字符串中第.02.5,7,.. 的位置.</p>
	 *
	 * @return
	 */
	public static String createPassword() {

		// 产生随机字符串
		String random = RandomCodeFactory.generateMixed(10);

		// 产生crc校验值
		byte crc_byte = CRC8.calc(random.getBytes(), 10);

		// The CRC is a signed byte, so adding 256 maps, for example, -16 to 240. This keeps it in
		// the range 0..255, and the "000" format always gives three digits, such as "007".
		int crc_int = crc_byte;
		if (crc_int < 0) {
			crc_int += 256;
		}
		String crc_str = formatter.format(crc_int);

		StringBuffer sb = new StringBuffer();
		// CRC校验字节插入到随机字符串中第.02.5,7,.. 的位置
		sb.append(random.substring(0, 2));
		sb.append(crc_str.substring(0, 1));
		sb.append(random.substring(2, 5));
		sb.append(crc_str.substring(1, 2));
		sb.append(random.substring(5, 7));
		sb.append(crc_str.substring(2));

		sb.append(random.substring(7));

		return sb.toString();
	}

}
