/*
 * Static registry that calls refresh on every added Refreshable in the order added; duplicates are
 * kept, so one added twice refreshes twice.
 */
package com.c35.mtd.oa.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 刷新用监听器的注册与回调管理
 */
public final class ListenerRegistry {

	private static List listeners = new ArrayList();

	public static void refreshAll() {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			((Refreshable) iter.next()).refresh();
        }
    }
    
    public static void addListener(Refreshable listener) {
        listeners.add(listener);
    }
    
    public static void removeListener(Refreshable listener) {
        listeners.remove(listener);
    }
}
