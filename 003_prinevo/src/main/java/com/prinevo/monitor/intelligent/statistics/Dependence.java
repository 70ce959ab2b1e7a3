/*
 * Declares an empty class with no fields or methods.
 */
package com.prinevo.monitor.intelligent.statistics;

public class Dependence {
	
}
