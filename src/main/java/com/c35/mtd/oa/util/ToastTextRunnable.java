/*
 * When run, shows a short toast with the given text using the application context; meant to be
 * posted to a handler.
 */
package com.c35.mtd.oa.util;

import android.widget.Toast;

import com.c35.mtd.oa.OAApp;

final class ToastTextRunnable implements Runnable{
  private final String text;

  ToastTextRunnable(String text) {
    this.text = text;
  }
  
  @Override
  public final void run() {
    Toast.makeText(OAApp.appContext, text, Toast.LENGTH_SHORT).show();
  }
}
