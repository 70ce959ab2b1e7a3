/*
 * Stand-in for the data listener of the maker's ZooKeeper client, which can't be had.
 */
package com.prinevo.architecture.zkclient;

public interface IZkDataListener {

	void handleDataChange(String dataPath, Object data) throws Exception;

	void handleDataDeleted(String dataPath) throws Exception;
}
