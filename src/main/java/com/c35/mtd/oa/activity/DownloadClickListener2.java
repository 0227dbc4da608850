/*
 * Starts the download of the update attachment when clicked. The activity's attachment is stored
 * in TempDataStore first, so it is already there when DownloadService starts, and the update
 * screen then finishes.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.view.View;

import com.c35.mtd.oa.config.TempDataStore;
import com.c35.mtd.oa.service.DownloadService;

final class DownloadClickListener2 implements View.OnClickListener {
    final UpdateActivity activity;

    DownloadClickListener2(UpdateActivity updateActivity) {
        this.activity = updateActivity;
    }

    public final void onClick(View view) {
        
        
        TempDataStore.getInstance().put("attachment", this.activity.attachment);      //将下载文件信息存入临时存储类
        this.activity.context.startService(new Intent(this.activity.context, DownloadService.class));    //启动下载服务
        
        this.activity.finish();
        
        
    }
}
