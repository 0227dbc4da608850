/*
 * Runs the server call for an affair's attachment in the background behind dialog 4 and acts on
 * the AttachmentResult. On success it initializes AffairDatabaseHelper, has the activity remove
 * the attachment for affairId and deletes the local file at attachDirPath plus savedPath. On
 * failure it shows a toast. onPostExecute does nothing unless view.context is an
 * AffairDetailActivity.
 */
package com.c35.mtd.oa.widget;

import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.activity.ShowMessageActivity;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AttachmentResult;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.ToastUtil;

/**
 * 删除附件
 * 
 */
final class DeleteAttachmentTask extends AsyncTask {
    final AffairInfoView view;
    Long affairId;

    DeleteAttachmentTask(AffairInfoView view) {
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        // Needs execute with a Long[] holding the affair id first; the id is kept in the field for
        // onPostExecute.
        affairId = ((Long[]) arg0)[0];
        return ServerApi.getInstance(view.context).getAttachmentFile(affairId.longValue());
    }

    @Override
    protected final void onPostExecute(Object result) {
        AttachmentResult aResult = (AttachmentResult) result;
        if (view.context instanceof AffairDetailActivity) {
            AffairDetailActivity activity = ((AffairDetailActivity) view.context);
            activity.removeDialog(4);
            if (aResult != null && aResult.isSuccess()) {
                // 删除成功
                AffairDatabaseHelper.initialize(view.context);
                // 刷新
                activity.removeAttachment(affairId);
                // The local copy goes only after the server reports success, so a failed call
                // leaves the file in place.
                FileUtils.deleteFile(view.attachDirPath + view.savedPath);
            } else {
                // Failure toasts are skipped while ShowMessageActivity is visible.
                if (!ShowMessageActivity.isVisible) {
                    // Three known codes map to their own strings, any other code shows the
                    // server's message text, and a null result gives the generic failure string.
                    if (aResult != null) {
                        // 删除失败
                        if (aResult.code == 60201) {
                            ToastUtil.showToast(R.string.err_60201);
                        } else if (aResult.code == 60202) {
                            ToastUtil.showToast(R.string.err_60202);
                        } else if (aResult.code == 18005) {
                            ToastUtil.showToast(R.string.err_18005);
                        } else {
                            ToastUtil.showToast(aResult.message);
                        }
                    } else {
                        ToastUtil.showToast(R.string.attach_delete_fail);
                    }
                }
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        if (view.context instanceof AffairDetailActivity) {
            AffairDetailActivity activity = ((AffairDetailActivity) view.context);
            if (!activity.isFinishing()) {
                activity.showDialog(4);

            }
        }
    }
}
