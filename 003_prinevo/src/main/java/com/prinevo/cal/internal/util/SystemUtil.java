package com.prinevo.cal.internal.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SystemUtil {

	/**
	 * The address of this machine's host name; an unresolvable host name throws.
	 */
	public static String getLocalhostIp() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			// Rethrown unchecked, so callers need not declare UnknownHostException.
			throw new IllegalStateException(e);
		}
	}
}
