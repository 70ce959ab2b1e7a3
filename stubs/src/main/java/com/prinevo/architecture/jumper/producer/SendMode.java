/*
 * Stand-in for the send mode of the maker's Jumper message queue, which can't be had.
 */
package com.prinevo.architecture.jumper.producer;

public enum SendMode {
	ASYNC_MODE
}
