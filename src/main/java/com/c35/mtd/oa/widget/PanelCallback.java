package com.c35.mtd.oa.widget;

/**
 * 面板事件回调接口
 */
public interface PanelCallback {
	public abstract void onRefresh();

	public abstract void onClose();

	public abstract void onOpen();

	/**
	 * Receives the position of the chosen entry as an int index.
	 */
	public abstract void onSelect(int index);
}
