/*
 * Callbacks for refresh, clear, add and delete-at-index events; each implementer supplies all four
 * actions.
 */
package com.c35.mtd.oa.widget;

/**
 * 面板事件回调接口
 */
public interface PanelCallback {
	public abstract void onRefresh();

	public abstract void onClear();

	public abstract void onAdd();

	public abstract void onDelete(int index);
}
