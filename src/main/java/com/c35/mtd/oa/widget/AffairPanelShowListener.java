/*
 * With an affair present, a click shows the deal layout and hides the agree, refuse and rollback
 * layouts, so only the deal layout of these four stays visible.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class AffairPanelShowListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairPanelShowListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    if (this.owner.affair != null)
    {
      this.owner.dealLayout.setVisibility(View.VISIBLE);
      this.owner.dealAgreeLayout.setVisibility(View.GONE);
      this.owner.refuseLayout.setVisibility(View.GONE);
      this.owner.rollbackLayout.setVisibility(View.GONE);
    }
  }
}
