/*
 * Downloads an app update off the main thread, then either opens the package installer or turns
 * the download notification into a failure notice. doInBackground passes the given AppUpdateInfo
 * to downloadFile. downloadFile resolves the APK path, hands the URL and file to the owning
 * DownloadService, and records the result on that same object. onPostExecute reads the object back
 * on the UI thread.
 */
package com.c35.mtd.oa.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AppUpdateInfo;
import com.c35.mtd.oa.util.DeviceInfo2;

import java.io.File;

/**
 * 下载任务实现类
 * 
 */
public final class DownloadTask extends AsyncTask {

    final DownloadService service;

    public DownloadTask(DownloadService service) {
        this.service = service;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Any exception, whether from creating the file or from the service download, is printed and
     * the info is returned as is. Its downloaded flag then keeps its earlier value, and
     * onPostExecute decides by that flag.
     */
    private AppUpdateInfo downloadFile(AppUpdateInfo... value) {
        try {
            Context appContext = service.appContext;
            // 下载文件名称
            String apkPath = DeviceInfo2.getApkPath(service.context);
            File target = new File(apkPath);

            // 判断是否存在
            if (!target.exists()) {
                target.createNewFile();
            }
            value[0].setApkFile(target);
            // 开始下载
            boolean msg = service.downloadApk(value[0].getDownloadUrl(), target, value[0]);
            value[0].setDownloaded(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
            return value[0];
        }
        return value[0];
    }

    @Override
    protected final Object doInBackground(Object... value) {
        // The whole varargs array is cast, so the array given to execute must itself be an
        // AppUpdateInfo[], and only its first element is used.
        return downloadFile((AppUpdateInfo[]) value);
    }

    @Override
    protected final void onPostExecute(Object appinfo) {
        AppUpdateInfo info = (AppUpdateInfo) appinfo;
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        super.onPostExecute(info);
        // 下载成功
        if (info.isDownloaded() && info.getApkFile() != null) {
            nm.cancel(info.getNotificationId());
            // 安装
            Uri uri = Uri.fromFile(info.getApkFile());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A service context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            service.startActivity(intent);

        } else {
            // 下载失败
            info.getNotification().defaults = Notification.DEFAULT_SOUND;
            info.getNotification().flags = Notification.FLAG_AUTO_CANCEL;
            info.getNotification().contentView.setTextViewText(R.id.tv, service.getText(R.string.c35open_download_fail));
            nm.notify(info.getNotificationId(), info.getNotification());
            service.stopDownload();
        }
    }
}
