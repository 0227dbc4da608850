/*
 * Click handler that does nothing; setting it lets a view take taps and ignore them.
 */
package com.c35.mtd.oa.util;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View v) {
  }
}
