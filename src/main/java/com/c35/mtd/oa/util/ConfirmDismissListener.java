/*
 * Click handler that calls DateUtil.onConfirm with the stored context and then dismisses the
 * stored dialog, in that order, whichever view was clicked.
 */
package com.c35.mtd.oa.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class ConfirmDismissListener implements View.OnClickListener {

  private final Context context;
  private final Dialog dialog;
  
  ConfirmDismissListener(Context context, Dialog dialog) {
    this.context = context;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    DateUtil.onConfirm(context);
    dialog.dismiss();
  }

}
