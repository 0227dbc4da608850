/*
 * Preview window for new pending affairs: the intent's affair id array and USER_ID go to
 * MessageDetailView, whose built view becomes the content.
 */
package com.c35.mtd.oa.activity;

import android.os.Bundle;
import android.view.Window;

import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.widget.MessageDetailView;

/**
 * 新待办的悬浮预览窗口
 */
public class MessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		long[] ids = getIntent().getLongArrayExtra(AppConfig.affairIdsKey);
		String userId = getIntent().getStringExtra("USER_ID");
		setContentView(new MessageDetailView(this, ids, userId).createView());
	}
}
