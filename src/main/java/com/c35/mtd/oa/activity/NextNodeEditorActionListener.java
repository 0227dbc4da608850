/*
 * Starts a fresh consignee query when the keyboard's search action is pressed in the next-node
 * search field. It hides the soft keyboard, drops every current selection and then runs the query
 * task.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class NextNodeEditorActionListener implements
TextView.OnEditorActionListener {
    
        private TransactAffairNextNode node;
        
        NextNodeEditorActionListener(TransactAffairNextNode node) {
            this.node = node;
        }

        public final boolean onEditorAction(TextView v, int actionId, KeyEvent evt) {

            // Other editor actions are consumed without effect, because the method returns true in
            // every case.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager)node.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus must return a view here, since its window token is what the
                // keyboard is hidden from.
                imm.hideSoftInputFromWindow(node.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                this.node.selectedMap.clear();
                new NextNodeQueryTask(node).execute(new String[]{});
            }

            return true;
        }
    }
