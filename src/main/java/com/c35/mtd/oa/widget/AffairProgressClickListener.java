/*
 * Opens the progress screen for the owner's affair. A fresh TaskItem carries only the task id,
 * priority and creator copied from the affair, and nothing happens while no affair is loaded.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.activity.ProgressView;
import com.c35.mtd.oa.entity.TaskItem;

final class AffairProgressClickListener
  implements View.OnClickListener
{
  final AffairInfoView owner;

  AffairProgressClickListener(AffairInfoView paramAffairInfoView)
  {
    this.owner = paramAffairInfoView;
  }
  
  public final void onClick(View paramView)
  {
    if (this.owner.affair != null)
    {
      TaskItem localTaskItem = new TaskItem();
      localTaskItem.taskId = this.owner.affair.taskId;
      localTaskItem.priority = this.owner.affair.priority;
      localTaskItem.creator = this.owner.affair.creator;
      ProgressView.launch(this.owner.context, localTaskItem);
    }
  }
}
