/*
 * Caches the views of one pick-people row so recycled rows skip the view lookups; the adapter sets
 * it as the row root's tag.
 */
package com.c35.mtd.oa.activity;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
* 使用于待选人员列表的选项构件类
*/
final class PickPeopleViewHolder {

   TextView nameText;
   
   TextView departmentText;

   RadioButton radioButton;

   CheckBox checkBox;

   /**
    * The inner pick_people layout, not the row root.
    */
   LinearLayout container;

   private PickPeopleAdapter adapter;
   
   PickPeopleViewHolder(PickPeopleAdapter adapter) {
       this.adapter = adapter;
   }
}
