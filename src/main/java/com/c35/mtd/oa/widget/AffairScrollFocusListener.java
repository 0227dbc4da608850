/*
 * On click, resets the owner's expand state and asks its scroll view to give child focus to the
 * field list layout, passing that layout as both the child and the focused view.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class AffairScrollFocusListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairScrollFocusListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    this.owner.resetExpandState();
    this.owner.scrollView.requestChildFocus(this.owner.fieldListLayout, this.owner.fieldListLayout);
    this.owner.scrollView.getScrollX();
    this.owner.scrollView.getHeight();
  }
}
