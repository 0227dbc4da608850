/*
 * When the email field loses focus, spaces are stripped and, if an '@' is present, the field is
 * rewritten as the part before the first '@', then '@', then what DateUtil.extractDomain returns
 * for the whole address.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.StringUtil;

/**
 * 邮箱输入框失去焦点时，去掉空格并规范@后的域名部分。
 */
final class AccountAddEmailFocusListener implements View.OnFocusChangeListener {
	final AccountAddActivity activity;

	AccountAddEmailFocusListener(AccountAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// 进行email的去空格处理
			String emailAddress =  StringUtil
			.removeSpaces(activity.usernameEdit.getText().toString());
			// Without an '@' nothing is written back, so the field keeps any spaces that were
			// typed.
			int index = emailAddress.indexOf("@");
			if (index != -1) {
				// 以输入的邮箱地址为基准判断其归属的邮箱类型
				String mailType = DateUtil.extractDomain(emailAddress);
				// 切分email的@前半完整部分，例如：user@example.com，切分后user
				String emailPerFix = emailAddress.substring(0, index);
				activity.usernameEdit.setText(emailPerFix + "@" + mailType);

			}
		}
	}
}
