/*
 * When the owner has an affair, a click calls its submitRollback; otherwise the click is ignored.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class AffairInfoShareClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoShareClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    if (this.owner.affair != null)
    {
      this.owner.submitRollback();
    }
  }
}
