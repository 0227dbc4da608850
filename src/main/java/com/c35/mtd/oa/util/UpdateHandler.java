/*
 * Runs on the looper thread of whoever creates it and turns message 1 from UpdateCheckTask into a
 * no-new-version toast; messages with any other code are ignored.
 */
package com.c35.mtd.oa.util;

import android.os.Handler;
import android.os.Message;

import com.c35.mtd.oa.R;

final class UpdateHandler extends Handler {
  final private UpdateCheckTask owner;

  UpdateHandler(UpdateCheckTask owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 1) {
      ToastUtil.showToast(R.string.no_new_version);
    }
  }
}
