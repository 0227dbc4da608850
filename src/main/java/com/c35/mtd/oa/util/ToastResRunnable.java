/*
 * When run, shows a short toast for a string resource id using the application context; meant to
 * be posted to a handler.
 */
package com.c35.mtd.oa.util;

import android.widget.Toast;

import com.c35.mtd.oa.OAApp;

final class ToastResRunnable implements Runnable {
  private final int resId;

  ToastResRunnable(int resId) {
    this.resId = resId;
  }
  
  @Override
  public final void run() {
    Toast.makeText(OAApp.appContext, resId, Toast.LENGTH_SHORT).show();
  }
}
