/*
 * Stand-in for the per-thread call-chain context of the maker's Hedwig RPC framework, which
 * can't be had.
 */
package com.prinevo.architecture.hedwig.common.util;

import java.util.UUID;

public class HedwigContextUtil {
	private static final ThreadLocal<HedwigGlobalIdVo> CONTEXT = new ThreadLocal<HedwigGlobalIdVo>();

	/**
	 * The first call on a thread opens a chain with a new id and reports it as new created; later
	 * calls give the same chain, no longer new.
	 */
	public static HedwigGlobalIdVo getGlobalIdVo() {
		HedwigGlobalIdVo vo = CONTEXT.get();
		if (vo == null) {
			vo = new HedwigGlobalIdVo(UUID.randomUUID().toString());
			CONTEXT.set(vo);
		} else {
			vo.setNewCreated(false);
		}
		return vo;
	}

	public static void setGlobalId(String globalId) {
		current().setGlobalId(globalId);
	}

	public static Integer getRequestHop() {
		return current().getRequestHop();
	}

	public static void setAttribute(String key, Object value) {
		current().getAttributes().put(key, value);
	}

	public static void cleanGlobal() {
		CONTEXT.remove();
	}

	private static HedwigGlobalIdVo current() {
		HedwigGlobalIdVo vo = CONTEXT.get();
		return vo != null ? vo : getGlobalIdVo();
	}
}
