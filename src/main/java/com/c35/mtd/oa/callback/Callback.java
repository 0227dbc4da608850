/*
 * Callback that takes no arguments and returns no result.
 */
package com.c35.mtd.oa.callback;

public interface Callback {
	void run();
}
