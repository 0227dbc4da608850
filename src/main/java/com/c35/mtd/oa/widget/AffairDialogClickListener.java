/*
 * On click, asks the owning AffairDetailActivity to show dialog id 25. The owner's context must be
 * that activity for the cast to succeed.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.activity.AffairDetailActivity;

final class AffairDialogClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairDialogClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    ((AffairDetailActivity)this.owner.context).showDialog(25);
  }
}
