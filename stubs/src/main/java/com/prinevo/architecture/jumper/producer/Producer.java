/*
 * Stand-in for a producer of the maker's Jumper message queue, which can't be had.
 */
package com.prinevo.architecture.jumper.producer;

public interface Producer {

	void sendMessage(Object message);

	void close();
}
