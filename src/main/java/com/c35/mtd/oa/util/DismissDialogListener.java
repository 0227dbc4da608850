/*
 * Click handler that dismisses the dialog given at construction, whichever view was clicked.
 */
package com.c35.mtd.oa.util;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
  private final Dialog dialog;
  
  DismissDialogListener(Dialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
