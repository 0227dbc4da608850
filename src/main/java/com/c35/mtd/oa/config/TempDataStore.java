/*
 * Keeps one shared raw HashMap for the whole process; callers reach it through getInstance or
 * removeItem.
 */
package com.c35.mtd.oa.config;

import java.util.HashMap;

/**
 * 临时数据存储区实体类， 提供插入、读取、删除功能
 */
public final class TempDataStore extends HashMap {

	private static final TempDataStore instance = new TempDataStore();

	public static TempDataStore getInstance() {
		return instance;
	}
	
	/**
	 * Returns the removed value, or null when the key is absent or was mapped to null.
	 */
	public static Object removeItem(Object key) {
		return instance.remove(key);
	}
}
