/*
 * Transfers the task to the chosen consignees of the selected next node on the server, showing
 * dialog 2 while the request runs. doInBackground joins the keys of selectedMap into a
 * comma-separated string and calls transferTask with the task id and node name. onPostExecute
 * removes the dialog and then acts on the result. On success or an already-handled message it sets
 * RESULT_OK, finishes and submits; on any other failure it shows the server message.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.Consignee;
import com.c35.mtd.oa.entity.OperateResult;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.Map;

final class NextNodeSubmitTask extends AsyncTask {
    
        private TransactAffairNextNode node;
        
        NextNodeSubmitTask(TransactAffairNextNode node) {
            this.node = node;
        }

        protected Object doInBackground(Object... params) {
            ServerApi api = ServerApi.getInstance(this.node);
            String signerString = "";

            // 设置签收人员
            if (this.node.selectedMap != null && this.node.selectedMap.size() > 0) {
                // Keys are consignee ids as strings, taken in the map's iteration order. For
                // example, ids 12 and 34 give "12,34," before trimming.
                for (Map.Entry<String, Consignee> obj: this.node.selectedMap.entrySet()) {
                    signerString += obj.getKey().toString() + ",";
                }

                // Drops the trailing comma, giving "12,34"; the size check above keeps this from
                // running on an empty string.
                signerString = signerString.substring(0,
                        signerString.length() - 1);

            } else {
                // With nothing selected, an empty signer list is sent.
                signerString = "";
            }

            OperateResult result = api.transferTask(
                    this.node.nodeInfo.taskId,
                    this.node.nodeInfo.nodeNames.get(this.node.nodeSpinner
                            .getSelectedItemPosition()), signerString);

            return result;
        }

        protected void onPostExecute(Object result) {
            OperateResult operateResult = (OperateResult) result;
            
            if(this.node.nextNodeDialog!=null&&this.node.nextNodeDialog.isShowing()){
                this.node.removeDialog(2);
            }

            // A null result shows no toast and leaves the activity open.
            if (operateResult != null) {
                
                //提交结果
                if (operateResult.isSuccess()) {
                    this.node.setResult(Activity.RESULT_OK);
                    this.node.finish();

                    this.node.submit();

                    // The server's literal success text is replaced by the localised string; any
                    // other success message is shown as it is.
                    if ("操作成功".equals(operateResult.message)) {
                        ToastUtil.showToast(R.string.operate_success);
                    } else {
                        ToastUtil.showToast(operateResult.message);
                    }
                }
                //已被办理的处理
                else if(operateResult.message != null && operateResult.message.indexOf("已被办理")>=0){

                    // Reached when 已被办理 appears anywhere in the message; handled like a success.
                    this.node.setResult(Activity.RESULT_OK);
                    this.node.finish();

                    this.node.submit();

                    ToastUtil.showToast(R.string.affair_done);
                }else{
                    // Any other failure keeps the activity open and shows the server message.
                    ToastUtil.showToast(operateResult.message);
                }

            }

        }

        protected void onPreExecute() {
            // showDialog is skipped if the activity is already finishing.
            if(!this.node.isFinishing()){
                this.node.showDialog(2);
            }
        }
    }
