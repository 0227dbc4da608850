/*
 * Holds only its owner view; each click is passed straight to the owner's static subscription
 * toggle, which receives the owner as argument.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

/**
 * Hands the click to AffairInfoView.toggleSubscriptions with the owner.
 */
final class AffairInfoReloadClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoReloadClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    AffairInfoView.toggleSubscriptions(this.owner);
  }
}
