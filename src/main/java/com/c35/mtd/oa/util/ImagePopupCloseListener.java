/*
 * Dismisses the shared ImagePreview popup if it is showing and sets the reference to null; if the
 * popup is not showing, nothing happens.
 */
package com.c35.mtd.oa.util;

import android.view.View;

final class ImagePopupCloseListener implements View.OnClickListener {
  @Override
  public final void onClick(View v) {
    if (ImagePreview.popup.isShowing()) {
      ImagePreview.popup.dismiss();
      ImagePreview.popup = null;
    }
  }

}
