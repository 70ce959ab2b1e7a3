/*
 * Stand-in for the change listener of the maker's config centre, which can't be had.
 */
package com.prinevo.configcentre.listener;

import java.util.concurrent.Executor;

public interface ConfigureTargetListener {

	Executor getExecutor();

	void receiveConfigInfo(String configInfo);

	void setTargetObject(Object targetObject);
}
