/*
 * Resets the affair view's expand state, then asks its ScrollView to bring the field list layout
 * into view by passing that layout as the focused child to requestChildFocus.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class ScrollToFocusClickListener implements View.OnClickListener {
    final AffairInfoView affairView;

    ScrollToFocusClickListener(AffairInfoView affairInfoView) {
        this.affairView = affairInfoView;
    }

    public final void onClick(View v) {
        this.affairView.resetExpandState();
        this.affairView.scrollView.requestChildFocus(this.affairView.fieldListLayout, this.affairView.fieldListLayout);
        this.affairView.scrollView.getScrollX();
        this.affairView.scrollView.getHeight();
    }
}
