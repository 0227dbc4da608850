/*
 * Dialog button listener that only dismisses the dialog; the AffairDetailActivity it holds is not
 * used by the click.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class DismissDialogListener3 implements DialogInterface.OnClickListener {
  final AffairDetailActivity activity;
  
  DismissDialogListener3(AffairDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
