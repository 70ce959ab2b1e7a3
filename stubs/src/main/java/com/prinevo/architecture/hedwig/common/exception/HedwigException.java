/*
 * Stand-in for the exception of the maker's Hedwig RPC framework, which can't be had.
 */
package com.prinevo.architecture.hedwig.common.exception;

public class HedwigException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HedwigException(String message) {
		super(message);
	}
}
