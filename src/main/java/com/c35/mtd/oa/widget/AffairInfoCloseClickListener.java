/*
 * Runs the owner's submitDiffAgree on click, but only once an affair is loaded; with no affair the
 * click does nothing.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class AffairInfoCloseClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoCloseClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    if (this.owner.affair != null)
      this.owner.submitDiffAgree();
  }
}
