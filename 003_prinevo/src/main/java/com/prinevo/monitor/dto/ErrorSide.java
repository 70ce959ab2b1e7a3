/*
 * Lists the four sides a failed call's error can be attributed to.
 */
package com.prinevo.monitor.dto;

enum  ErrorSide {
	caller, provider,soaframework, other
}
