/*
 * Handles detail-screen messages: 33 passes uploadResults to addAttachments, and 909 re-enables
 * the comment input and fills it from showValue; any other code goes only to the base Handler.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 事务详情页面的消息处理
 */
final class AffairDetailHandler extends Handler {
	final AffairDetailActivity activity;

	AffairDetailHandler(AffairDetailActivity affairdetailactivity) {
		activity = affairdetailactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {

		case 33: // '!'
			activity.addAttachments(activity.uploadResults);
			break;

		case 909: // '\u038D'
			activity.getAffairInfoView().commentInput.setEnabled(true);
			// An empty showValue keeps the current text, and comparing against the literal means a
			// null showValue does not throw here.
			if (!"".equals(activity.showValue)) {
				activity.getAffairInfoView().commentInput
						.setText(activity.showValue);
			}
			break;

		default:
			break;
		}

		super.handleMessage(message);
	}
}
