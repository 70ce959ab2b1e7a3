/*
 * Stand-in for the maker's ZooKeeper client, which can't be had: the nodes live in this JVM, and
 * ephemeral nodes last as long as it does.
 */
package com.prinevo.architecture.zkclient;

import com.prinevo.architecture.hedwig.common.exception.HedwigException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class ZkClient {
	private static final Logger logger = Logger.getLogger(ZkClient.class);
	private static final Object NO_DATA = new Object();
	private final Map<String, Object> nodes = new ConcurrentHashMap<String, Object>();
	private final Map<String, List<IZkDataListener>> listeners = new ConcurrentHashMap<String, List<IZkDataListener>>();

	public boolean exists(String path) {
		return nodes.containsKey(path);
	}

	public void createPersistent(String path, boolean createParents) {
		int index = path.lastIndexOf('/');
		if (index > 0 && !exists(path.substring(0, index))) {
			if (!createParents) {
				throw new HedwigException("no parent node for " + path);
			}
			createPersistent(path.substring(0, index), true);
		}
		nodes.putIfAbsent(path, NO_DATA);
	}

	/**
	 * ZooKeeper itself refuses a create under a missing parent; here the parents are made.
	 */
	public synchronized void createEphemeral(String path) {
		if (exists(path)) {
			throw new HedwigException("node exists: " + path);
		}
		createPersistent(path, true);
	}

	public void writeData(String path, Object data) {
		if (!exists(path)) {
			throw new HedwigException("no node " + path);
		}
		nodes.put(path, data == null ? NO_DATA : data);
		// Listeners run in the writing thread before writeData returns, whereas ZooKeeper delivers
		// data-change watches asynchronously.
		List<IZkDataListener> list = listeners.get(path);
		if (list != null) {
			for (IZkDataListener listener : list) {
				try {
					listener.handleDataChange(path, data);
				} catch (Exception e) {
					logger.error("listener of " + path + " failed.", e);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T readData(String path) {
		Object data = nodes.get(path);
		if (data == null) {
			throw new HedwigException("no node " + path);
		}
		return data == NO_DATA ? null : (T) data;
	}

	/**
	 * A missing path gives an empty list here, where ZooKeeper reports no node.
	 */
	public List<String> getChildren(String path) {
		List<String> children = new ArrayList<String>();
		String prefix = path + "/";
		for (String node : nodes.keySet()) {
			if (node.startsWith(prefix) && node.indexOf('/', prefix.length()) < 0) {
				children.add(node.substring(prefix.length()));
			}
		}
		return children;
	}

	public void subscribeDataChanges(String path, IZkDataListener listener) {
		List<IZkDataListener> list = listeners.get(path);
		if (list == null) {
			listeners.putIfAbsent(path, new CopyOnWriteArrayList<IZkDataListener>());
			list = listeners.get(path);
		}
		list.add(listener);
	}

	public void unsubscribeDataChanges(String path, IZkDataListener listener) {
		List<IZkDataListener> list = listeners.get(path);
		if (list != null) {
			list.remove(listener);
		}
	}
}
