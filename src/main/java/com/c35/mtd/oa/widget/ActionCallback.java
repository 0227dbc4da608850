/*
 * Declares a single no-argument callback that callers run to perform an action.
 */
package com.c35.mtd.oa.widget;

public interface ActionCallback {

	public void run();

}
