/*
 * A stateless click adapter bound to one AffairInfoView. The progress toggle on that view gets the
 * owner and does all the work.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

/**
 * Hands the click to AffairInfoView.toggleProgress with the owner.
 */
final class AffairInfoSubmitClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoSubmitClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    AffairInfoView.toggleProgress(this.owner);
  }
}
