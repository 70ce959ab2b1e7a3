/*
 * Throws from text on every call, giving the example a failing action.
 */
package com.prinevo.example;

/**
 * Always fails.
 */
public class FailAction extends TextAction {

	String text() {
		throw new IllegalStateException("the example action failed");
	}
}
