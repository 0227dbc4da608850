/*
 * Opens the contact screen for one progress entry when its view is clicked. It passes the entry's
 * actor name and account, the user domain looked up from the owning view's context, and the
 * affair's creator.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.activity.ContactActivity;
import com.c35.mtd.oa.entity.AffairProgress;

final class AffairContactClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;
  private final AffairProgress contact;
  
  AffairContactClickListener(AffairInfoView paramAffairInfoView, AffairProgress paramAffairProgress)
  {
    this.owner = paramAffairInfoView;
    this.contact = paramAffairProgress;
  }
  
  public final void onClick(View paramView)
  {
    ContactActivity.start(this.owner.context, this.contact.actorName, this.contact.actorAccount, OAApp.getUserDomain(this.owner.context), this.owner.affair.creator);
  }
}
