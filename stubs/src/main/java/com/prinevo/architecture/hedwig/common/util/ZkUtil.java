/*
 * Stand-in for the ZooKeeper access of the maker's Hedwig RPC framework, which can't be had.
 */
package com.prinevo.architecture.hedwig.common.util;

import com.prinevo.architecture.zkclient.ZkClient;

public class ZkUtil {
	private static final ZkClient INSTANCE = new ZkClient();

	public static ZkClient getZkClientInstance() {
		return INSTANCE;
	}
}
