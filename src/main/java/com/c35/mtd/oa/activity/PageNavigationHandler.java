/*
 * Turns DynamicTableListener callbacks into paging. onAdd loads the affair before affairIndex and
 * onClear loads the one after. Each copies the neighbour's id from affairIds into affairId, then
 * starts a new PageLoadTask kept in pendingTask.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.widget.DynamicTableListener;

final class PageNavigationHandler implements DynamicTableListener {
	final AffairDetailActivity activity;

	PageNavigationHandler(AffairDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdd() {
		// 上一页
		if (activity.hasPreviousAffair()) {
			// hasPreviousAffair must hold, or this index would fall outside affairIds.
			activity.affairId = activity.affairIds[activity.affairIndex - 1];
			activity.pendingTask = new PageLoadTask(activity);
			activity.pendingTask.execute(Boolean.TRUE);
		}
	}

	@Override
	public final void onClear() {
		// 下一页
		if (activity.hasNextAffair()) {
			// hasNextAffair guards this index in the same way, so affairIndex + 1 stays inside
			// affairIds.
			activity.affairId = activity.affairIds[activity.affairIndex + 1];
			activity.pendingTask = new PageLoadTask(activity);
			// FALSE tells the task to step affairIndex forward once the load succeeds.
			activity.pendingTask.execute(Boolean.FALSE);
		}
	}
}
