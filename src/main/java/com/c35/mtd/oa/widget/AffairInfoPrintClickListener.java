/*
 * Does the same as the preview listener: it computes opinionCode from the affair's operation type
 * and state, then calls submitAffair, only when an affair exists.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.util.OperationCodeUtil;

final class AffairInfoPrintClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoPrintClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
	  if (owner.affair != null)
	  {
		  owner.opinionCode = OperationCodeUtil.getOperationCode(owner.affair.operationType, owner.affair.operationState);
		  owner.submitAffair();
	  }
  }
}
