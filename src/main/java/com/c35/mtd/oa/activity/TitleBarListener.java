package com.c35.mtd.oa.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * The title bar's home-up button of the affair screen: it acts as the back key.
 */
final class TitleBarListener implements View.OnClickListener {
	final AffairDetailActivity activity;

	TitleBarListener(AffairDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
