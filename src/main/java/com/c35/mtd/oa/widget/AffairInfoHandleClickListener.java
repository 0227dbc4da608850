/*
 * On click, calls the owner's submitRefuse when an affair is present; a null affair makes the
 * click a no-op.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class AffairInfoHandleClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoHandleClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    if (this.owner.affair != null) {
    	this.owner.submitRefuse();
    }
  }
}
