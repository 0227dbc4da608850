/*
 * Caches the text views of one progress row, stored as the row view's tag, so ProgressAdapter
 * looks them up only when a row is first inflated.
 */
package com.c35.mtd.oa.activity;

import android.widget.TextView;

final class ProgressViewHolder {

    TextView nodeNameView;
    TextView actorNameView;
    TextView stateView;
    TextView moreDoneView;
    TextView startDateView;
    TextView noticeTimesView;
    final ProgressView progressView;
	TextView sortNoView;

    ProgressViewHolder(ProgressView progressview) {
        super();
        progressView = progressview;
    }
}
