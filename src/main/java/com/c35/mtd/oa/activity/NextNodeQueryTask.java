/*
 * Fetches the candidate consignees for the selected next node from the server and updates the
 * next-node activity's list, selection and layout. onPreExecute disables search and shows either a
 * loading footer (paged mode) or modal dialog 1 (autoSelect mode). doInBackground calls
 * getTaskTransitions with the task id, the selected node name, the search text, a page type and
 * the next page number, merges the result into node.consignees and pre-fills selectedMap.
 * onPostExecute re-enables search, removes the progress indicator, sets the hint and the
 * empty-state layout, and decides whether the load-more footer stays. All shared state lives on
 * the TransactAffairNextNode passed in.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.Consignee;
import com.c35.mtd.oa.entity.NextNodeListResult;
import com.c35.mtd.oa.util.ToastUtil;

final class NextNodeQueryTask extends AsyncTask {
    
    private TransactAffairNextNode node;
    
    NextNodeQueryTask(TransactAffairNextNode node) {
        this.node = node;
    }
    
    protected Object doInBackground(Object... params) {
        Boolean success = false;
        // In autoSelect mode the results are merged with addAll; otherwise they arrive one page at
        // a time through addPage.
        String pageType = this.node.autoSelect ? "ALL_PAGE"
                : "SINGLE_PAGE";

        // The page number sent is loadOffset + 1, so an offset reset to 0 requests page 1.
        NextNodeListResult listResult = ServerApi.getInstance(this.node).getTaskTransitions(
                this.node.nodeInfo.taskId,
                this.node.nodeInfo.nodeNames.get(this.node.nodeSpinner
                        .getSelectedItemPosition()),
                this.node.searchEdit.getText().toString(), pageType,
                this.node.loadOffset + 1);

        if (listResult != null && listResult.isSuccess()) {
            if (this.node.consignees != null) {
                if (!this.node.autoSelect) {
                    // Whatever addPage returns becomes pageIndex, which onPostExecute compares
                    // with 10 to decide whether the load-more footer stays.
                    this.node.pageIndex = this.node.consignees
                            .addPage(listResult);
                    // loadOffset only advances after a successful paged load, so a failed request
                    // asks for the same page next time.
                    this.node.loadOffset++;
                } else {
                    // In autoSelect mode loadOffset is left unchanged.
                    this.node.consignees.addAll(listResult);
                }
            }

            // selectType "0" selects every consignee, so selectedMap is rebuilt keyed by each id
            // as a string; duplicate ids collapse into one entry.
            if (this.node.consignees != null && this.node.consignees.selectType.equals("0")) {
                this.node.selectedMap.clear();

                for (Consignee consignee: this.node.consignees.consignees) {
                    this.node.selectedMap.put(
                            String.valueOf(consignee.id), consignee);
                }
            } else {
                //当只有一个合法人选时，自动选中
                if(this.node.consignees!=null
                        && this.node.consignees.consignees!=null
                        && 1==this.node.consignees.consignees.size()){
                    // With exactly one candidate the map is replaced by that single entry; with
                    // zero or several candidates, earlier selections are kept.
                    this.node.selectedMap.clear();
                    this.node.selectedMap.put(String.valueOf(this.node.consignees.consignees.get(0).id), this.node.consignees.consignees.get(0));
                }
    
            }

            // A successful response with no consignees list still reports failure, so
            // onPostExecute skips the hint and layout updates.
            success = this.node.consignees != null;

        }

        return success;
    }

    protected void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        // Search is re-enabled whatever the outcome, undoing onPreExecute.
        this.node.searchButton.setEnabled(true);
        this.node.refreshList();

        // Paged mode switches the footer back from child 1 to child 0; autoSelect mode removes
        // dialog 1 if it is still showing.
        if (!this.node.autoSelect) {
            this.node.footerSwitcher.setDisplayedChild(0);
        } else {
            if (this.node.transactDialog != null && this.node.transactDialog.isShowing()) {
                this.node.removeDialog(1);
            }
        }

        if (success) {

            if (this.node.consignees.selectType.equals("0")) {

                // With flag 0, cancelHint is appended after remindNextConsignee and coloured red
                // from its second character to the end. For example, a 6-character hint has
                // indices 1 to 5 red.
                if (this.node.nodeInfo.flag == 0) {
                    SpannableString hintString = new SpannableString(
                            this.node.cancelHint);
                    hintString
                            .setSpan(
                                    new ForegroundColorSpan(this.node.getResources()
                                            .getColor(R.color.red)), 1,
                                    this.node.cancelHint.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    this.node.hintView.setText(this.node.remindNextConsignee);
                    this.node.hintView.append(hintString);
                } else {
                    // Any other flag shows only remindNextConsignee followed by a full-width
                    // colon.
                    this.node.hintView.setText(this.node.remindNextConsignee + "："
                            );
                }
            }

            // With no candidates, busy decides the layout: false keeps the search controls and
            // shows a prompt toast, and true hides them and shows the no-next-node layout instead.
            if (this.node.consignees.consignees.size() == 0) {
                if(!this.node.busy){
                    this.node.noNextNodeLayout.setVisibility(View.GONE);
                    this.node.hintView.setVisibility(View.VISIBLE);
                    this.node.searchEdit.setVisibility(View.VISIBLE);
                    this.node.searchButton.setVisibility(View.VISIBLE);
                    
                    ToastUtil.showToast(R.string.nextnode_prompt);
                }else{
                    this.node.hintView.setVisibility(View.GONE);
                    this.node.searchEdit.setVisibility(View.GONE);
                    this.node.searchButton.setVisibility(View.GONE);
                    this.node.noNextNodeLayout.setVisibility(View.VISIBLE);
                }

                
            } else {
                this.node.noNextNodeLayout.setVisibility(View.GONE);
                this.node.hintView.setVisibility(View.VISIBLE);
                this.node.searchEdit.setVisibility(View.VISIBLE);
                this.node.searchButton.setVisibility(View.VISIBLE);
            }

            // The list is refreshed a second time here, after the layout and the OK-button state
            // have changed.
            this.node.updateOkButton();
            this.node.refreshList();

            if (!this.node.autoSelect) {

                // A pageIndex below 10 removes the load-more footer and 10 or more keeps it. For
                // example, 7 removes it and 10 re-adds it if it is absent; the count checks stop
                // it from being added twice.
                if (this.node.pageIndex < 10) {
                    int count = this.node.personList.getFooterViewsCount();
                    if (count > 0) {
                        this.node.personList.removeFooterView(
                                this.node.footerSwitcher);
                    }
                } else {
                    int count = this.node.personList.getFooterViewsCount();
                    if (count <= 0) {
                        this.node.personList.addFooterView(
                                this.node.footerSwitcher);
                    }
                }

                this.node.footerSwitcher.setDisplayedChild(0);
            }
        }
    }

    protected void onPreExecute() {
        this.node.searchButton.setEnabled(false);

        if (!this.node.autoSelect) {
            int count = this.node.personList.getFooterViewsCount();
            // The adapter is set again right after the footer is added; Android releases before
            // 4.4 only honour footers added before setAdapter.
            if (count <= 0) {
                this.node.personList.addFooterView(
                        this.node.footerSwitcher);
                this.node.personList.setAdapter(this.node.personAdapter);
            }

            // Child 1 of the footer switcher shows while the page loads.
            this.node.footerSwitcher.setDisplayedChild(1);
        } else {
            //屏蔽之前的内容
            int count = this.node.personList.getFooterViewsCount();
            // autoSelect mode hides the load-more footer and blocks the screen with dialog 1
            // instead.
            if (count > 0) {
                this.node.personList.removeFooterView(
                        this.node.footerSwitcher);
            }
            // showDialog is skipped while the activity is finishing.
            if(!this.node.isFinishing()){
                this.node.showDialog(1);
            }

        }
        this.node.refreshList();
    }
}
