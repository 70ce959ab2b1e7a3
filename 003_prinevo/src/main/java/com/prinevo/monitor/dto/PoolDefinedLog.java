package com.prinevo.monitor.dto;

import java.io.Serializable;

/**
 * A pool maintenance log, sent to the monitor as it is.
 */
public class PoolDefinedLog implements Serializable {
	/**
	 * No fields of its own, so every instance serializes to the same form.
	 */
	private static final long serialVersionUID = 1L;
}
