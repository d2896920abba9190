/*
 * Declares a single callback method that takes no arguments and returns nothing.
 */
package com.mellario.network;

public interface CompletionCallback {
	void onComplete();
}
