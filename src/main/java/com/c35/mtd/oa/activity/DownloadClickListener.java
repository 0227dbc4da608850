/*
 * Starts the app update download when clicked. It puts the screen's attachment into the
 * TempDataStore singleton under the key "attachment" before it starts DownloadService through the
 * screen's context. It then closes the forced-update screen.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.view.View;

import com.c35.mtd.oa.config.TempDataStore;
import com.c35.mtd.oa.service.DownloadService;

final class DownloadClickListener implements android.view.View.OnClickListener
{
    final ForceUpdateActivity activity;

    DownloadClickListener(ForceUpdateActivity forceupdateactivity)
    {
        super();
        activity = forceupdateactivity;
    }

    @Override
    public final void onClick(View view)
    {
        TempDataStore.getInstance().put("attachment", activity.attachment);
        activity.context.startService(new Intent(activity.context, DownloadService.class));
        activity.finish();
    }
}
