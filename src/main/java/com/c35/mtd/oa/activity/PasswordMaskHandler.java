/*
 * On message 1 it waits half a second and switches the password field to masked display. It then
 * copies the screen's input buffer into the field and places the cursor at inputLength + 1.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.method.PasswordTransformationMethod;

/**
 * 密码隐藏
 */
final class PasswordMaskHandler extends Handler {
	final InputKeyActivity activity;

	PasswordMaskHandler(InputKeyActivity inputkeyactivity) {
		super();
		activity = inputkeyactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			try {
				// The sleep blocks the handler's own thread for the full 500 ms.
				Thread.sleep(500L);
				activity.passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				int i = activity.inputBuffer.length();
				// A buffer of 20 or more characters is not copied back into the field.
				if (i < 20) {
					activity.passwordInput.setText(activity.inputBuffer
							.toString());
					Editable editable = activity.passwordInput.getText();
					int j = 1 + activity.inputLength;
					Selection.setSelection(editable, j);
				}
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}
		super.handleMessage(message);
	}
}
