/*
 * A stateless click adapter bound to one AffairInfoView. The static toggle on that view receives
 * the owner and decides what changes.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

/**
 * Hands the click to AffairInfoView.toggleWriteFields with the owner.
 */
final class AffairInfoCancelClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoCancelClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    AffairInfoView.toggleWriteFields(this.owner);
  }
}
