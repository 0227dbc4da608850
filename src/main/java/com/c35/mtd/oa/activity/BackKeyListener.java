/*
 * Dialog key listener that finishes the NoticeActivity when Back is pressed while its
 * dialogBackFlag is set.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener{
  final NoticeActivity activity;
  
  BackKeyListener(NoticeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode,
      KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && activity.dialogBackFlag)
      activity.finish();
    // Returning false leaves the key unconsumed, so the dialog still handles it.
    return false;
  }   
}
