/*
 * Holds only its owner view; each click is passed straight to the owner's static view-field
 * toggle, which receives the owner as argument.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

/**
 * Hands the click to AffairInfoView.toggleViewFields with the owner.
 */
final class AffairInfoSaveClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoSaveClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    AffairInfoView.toggleViewFields(this.owner);
  }
}
