/*
 * Sends the trimmed text in view.subscriptionInput as a remark on an affair, with dialog 5 shown
 * while the request runs. Both UI callbacks act only when view.context is an AffairDetailActivity.
 * On success, or when the server says the affair was already handled, it refreshes the current
 * user, reloads the detail page, broadcasts a refresh and updates the widget.
 */
package com.c35.mtd.oa.widget;

import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.entity.ContentResult;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.ToastUtil;

/**
 * 加签任务
 * 
 */
final class CounterSignTask extends AsyncTask {
    final AffairInfoView view;
    Long affairId;

    CounterSignTask(AffairInfoView view) {
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // execute must be given a Long[] whose first element is the affair id; a plain Object[]
        // fails this cast.
        affairId = ((Long[]) params)[0];
        return ServerApi.getInstance(view.context).addRemark(affairId.longValue(),
                view.subscriptionInput.getText().toString().trim());
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null result is handled below and ends in the failure toast.
        ContentResult cr = (ContentResult)result;
        if (view.context instanceof AffairDetailActivity) {
            boolean isProcessed = false;
            AffairDetailActivity activity = ((AffairDetailActivity) view.context);
            // Closes the dialog opened by onPreExecute under the same id.
            activity.removeDialog(5);
            // A message containing "已被办理" anywhere counts as already processed.
            // It then takes the success path with a different toast.
            if (cr != null && cr.message != null && cr.message.indexOf("已被办理")>=0) {
                isProcessed = true;
            }
            if ((cr != null && cr.isSuccess()) || isProcessed) {
                if (isProcessed) {
                    ToastUtil.showToast(R.string.affair_done);
                } else {
                    ToastUtil.showToast(R.string.counter_sign_success);
                }
                // 更新UI
                view.setCurrentUser(view.affair.currentUser);
                // 重新加载详细信息页
                activity.loadAffairDetail();
                // 发送刷新请求
                view.sendFreshBroadcast();
                // 更新widget
                view.sendWidgetUpdate();
            } else {
                ToastUtil.showToast(R.string.counter_sign_fail);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        // With any other context no dialog appears, and onPostExecute shows nothing, not even a
        // toast.
        if (view.context instanceof AffairDetailActivity) {
            AffairDetailActivity activity = ((AffairDetailActivity) view.context);
            if (!activity.isFinishing()) {
                activity.showDialog(5);
            }
        }
    }
}
