/*
 * Stand-in for a destination of the maker's Jumper message queue, which can't be had.
 */
package com.prinevo.architecture.jumper.common.message;

public class Destination {
	private final String name;

	private Destination(String name) {
		this.name = name;
	}

	public static Destination topic(String name) {
		return new Destination(name);
	}

	public String getName() {
		return name;
	}
}
