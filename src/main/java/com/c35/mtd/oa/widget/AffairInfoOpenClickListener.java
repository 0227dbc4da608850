/*
 * Calls the owner's submitNotAgree on click, and skips the call entirely while the owner holds no
 * affair.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class AffairInfoOpenClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoOpenClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    if (this.owner.affair != null)
      this.owner.submitNotAgree();
  }
}
