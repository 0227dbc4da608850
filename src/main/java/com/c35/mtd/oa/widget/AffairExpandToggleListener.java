/*
 * Flips the owner's expand-all flag on click and pushes the new value into every tracked section
 * state and into each separately flagged section. Each section is refreshed right after its own
 * flag changes.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.R;

import java.util.Map;
import java.util.Set;

final class AffairExpandToggleListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairExpandToggleListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    // The icon is chosen from the state before the flip below.
    if (!this.owner.expandedAll)
      this.owner.expandView.setIconBackground(R.drawable.affairinfo_view_expand);
    else
      this.owner.expandView.setIconBackground(R.drawable.affairinfo_view_expand1);
    this.owner.expandedAll = (!this.owner.expandedAll);
    // Only the values of keys already in the map are replaced, so the set of tracked sections
    // stays the same.
    for (Map.Entry localEntry : (Set<Map.Entry>) this.owner.sectionStates.entrySet())
    {
      Object localObject = localEntry.getKey();
      this.owner.sectionStates.put(localObject, this.owner.expandedAll);
    }
    this.owner.attachmentExpanded = this.owner.expandedAll;
    this.owner.refreshAttachments();
    this.owner.subscriptionExpanded = this.owner.expandedAll;
    this.owner.refreshSubscriptions();
    this.owner.viewFieldExpanded = this.owner.expandedAll;
    this.owner.refreshViewFields();
    this.owner.writeFieldExpanded = this.owner.expandedAll;
    this.owner.refreshWriteFields();
    // The progress section follows the toggle only when viewMode is 1.
    if (this.owner.viewMode == 1)
    {
      this.owner.progressExpanded = this.owner.expandedAll;
      this.owner.refreshProgress();
    }
  }
}
