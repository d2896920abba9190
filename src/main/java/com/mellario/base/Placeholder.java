/*
 * Holds a private static boolean flag and an empty private static method.
 */
package com.mellario.base;

public final class Placeholder {
	
	private static boolean initialized = false;
	
	private static void reset() {
	}

}
