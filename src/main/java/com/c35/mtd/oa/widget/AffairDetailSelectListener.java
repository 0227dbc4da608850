/*
 * Keeps the detail activity's title-bar level icon in step with a selection widget. The owner's
 * context must be an AffairDetailActivity, or the cast in onItemSelected fails.
 */
package com.c35.mtd.oa.widget;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.activity.AffairDetailActivity;

final class AffairDetailSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final AffairInfoView owner;

  AffairDetailSelectListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  /**
   * Position 0 becomes level 1, the only level AffairTitleBar.setLevel keeps the icon for, so
   * every other position hides the icon.
   */
  public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ((AffairDetailActivity)this.owner.context).titleBar.setLevel(1 + paramInt);
  }
  
  public final void onNothingSelected(AdapterView paramAdapterView)
  {  }
}
