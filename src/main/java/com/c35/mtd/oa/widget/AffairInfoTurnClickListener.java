/*
 * Shows the owner's rollback form on click, provided an affair is loaded; before that the click
 * has no effect.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class AffairInfoTurnClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoTurnClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    if (this.owner.affair != null) {
    	this.owner.showRollbackForm();
    }
  }
}
