package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.widget.DynamicTableListener;

final class PageNavigationHandler implements DynamicTableListener {
	final AffairDetailActivity activity;

	PageNavigationHandler(AffairDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * onAdd means "previous" here. The index changes only after PageLoadTask succeeds.
	 */
	@Override
	public final void onAdd() {
		// 上一页
		if (activity.hasPrevious()) {
			// hasPrevious must hold, or this index would fall outside affairIds.
			activity.currentAffairId = activity.affairIds[activity.currentIndex - 1];
			activity.pageLoadTask = new PageLoadTask(activity);
			// TRUE tells PageLoadTask to move the index back. FALSE moves it forward.
			activity.pageLoadTask.execute(Boolean.TRUE);
		}
	}

	/**
	 * onClear means "next" here.
	 */
	@Override
	public final void onClear() {
		// 下一页
		if (activity.hasNext()) {
			activity.currentAffairId = activity.affairIds[activity.currentIndex + 1];
			activity.pageLoadTask = new PageLoadTask(activity);
			activity.pageLoadTask.execute(Boolean.FALSE);
		}
	}
}
