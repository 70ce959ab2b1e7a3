/*
 * Single-method contract mapping an input object to a result object.
 */
package com.prinevo.plugin;

public interface ResultHandler {
    Object handle(Object object);
}
