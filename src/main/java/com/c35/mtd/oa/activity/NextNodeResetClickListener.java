/*
 * Resets the next-node search and queries again from page one. It reinitialises search state,
 * clears the selection and the loaded consignees, hides the keyboard, sets loadOffset to 0 and
 * redraws the emptied list, then starts the query task.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NextNodeResetClickListener implements View.OnClickListener {
    
    private TransactAffairNextNode node;
   
    NextNodeResetClickListener(TransactAffairNextNode node) {
       this.node = node;
    }

    public final void onClick(View view) {
       // 新的查询开始时，先进行一些列的初始化操作
       node.initForNewSearch();
       
       node.selectedMap.clear();

       //清除人员列表
       if (this.node.consignees != null) {
           this.node.consignees.consignees.clear();
       }

       InputMethodManager imm = (InputMethodManager)node.getSystemService(
               Context.INPUT_METHOD_SERVICE);
       imm.hideSoftInputFromWindow(view.getWindowToken(),
               InputMethodManager.HIDE_NOT_ALWAYS);
       
       // An offset of 0 makes the query task request page 1.
       this.node.loadOffset = 0;
       this.node.refreshList();
       
       new NextNodeQueryTask(node).execute(new String[]{});
    }
}
