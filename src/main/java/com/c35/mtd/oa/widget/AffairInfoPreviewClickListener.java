/*
 * On click with an affair loaded, derives the owner's opinionCode from the affair's operation type
 * and state, then submits. The code is always assigned before submitAffair runs.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.util.OperationCodeUtil;

final class AffairInfoPreviewClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairInfoPreviewClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    if (this.owner.affair != null)
    {
      this.owner.opinionCode = OperationCodeUtil.getOperationCode(this.owner.affair.operationType, this.owner.affair.operationState);
      this.owner.submitAffair();
    }
  }
}
