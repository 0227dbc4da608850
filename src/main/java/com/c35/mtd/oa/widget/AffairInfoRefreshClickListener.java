/*
 * A stateless click adapter bound to one AffairInfoView. The attachment toggle on that view gets
 * the owner and does all the work.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

/**
 * Hands the click to AffairInfoView.toggleAttachments with the owner.
 */
final class AffairInfoRefreshClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoRefreshClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    AffairInfoView.toggleAttachments(this.owner);
  }
}
