package com.c35.mtd.oa.widget;

/** 滚动监听 */
interface ScrollListener {

	/**
	 * 位置发生改变
	 * 
	 * @param offsetX
	 *            x位置
	 * @param offsetY
	 *            y位置
	 */
	void onScroll(int offsetX, int offsetY);
}
