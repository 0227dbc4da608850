/*
 * Steps a WheelView's scroll animation one message at a time. Each message reads the Scroller's
 * new position, scrolls by the change since the last step, and resends itself until the Scroller
 * finishes.
 */
package com.c35.mtd.oa.widget;

import android.os.Handler;
import android.os.Message;

final class WheelScrollHandler extends Handler {

	final WheelView wheelView;

	WheelScrollHandler(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public final void handleMessage(final Message msg) {

		// 按Scroller的当前位置推进滚动，滚动结束后停止
		wheelView.scroller.computeScrollOffset();
		int currY = wheelView.scroller.getCurrY();
		// For example, a stored 130 and a new y of 118 scroll by 12, and 118 is stored.
		int offset = wheelView.pendingScrollOffset - currY;
		wheelView.pendingScrollOffset = currY;
		if (offset != 0) {
			wheelView.doScroll(offset);
		}
		if (Math.abs(currY - wheelView.scroller.getFinalY()) <= 0) {
			currY = wheelView.scroller.getFinalY();
			wheelView.scroller.forceFinished(true);
		}
		if (!wheelView.scroller.isFinished()) {
			wheelView.scrollHandler.sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			wheelView.scrollToNearestItem();
		} else {
			wheelView.finishScrolling();
		}
	}
}
