/*
 * Posts toast runnables to OAApp.mainHandler, so each toast is built and shown on that handler's
 * thread, not the caller's.
 */
package com.c35.mtd.oa.util;

import com.c35.mtd.oa.OAApp;

/**
 * 简单的Toast辅助类
 * 
 */
public final class ToastUtil {

  public static void showToast(int resId) {
    OAApp.mainHandler.post(new ToastResRunnable(resId));
  }

  public static void showToast(String s) {
    OAApp.mainHandler.post(new ToastTextRunnable(s));
  }

}
