/*
 * Downloads an app update in the background. onStart takes the AppUpdateInfo a caller left in
 * TempDataStore under "attachment", posts an ongoing notification with a custom layout, stores
 * that notification in the info and hands the info to a DownloadTask built on this service.
 * downloadApk streams a URL into a file, and stopDownload stops the service.
 */
package com.c35.mtd.oa.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.HttpHelper;
import com.c35.mtd.oa.config.TempDataStore;
import com.c35.mtd.oa.entity.AppUpdateInfo;
import com.c35.mtd.oa.entity.HttpResponse2;
import com.c35.mtd.oa.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载应用安装包：升级信息由调用者放在TempDataStore的"attachment"里，下载时在通知栏提示，
 * 下载完成后由DownloadTask交给安装程序
 */
public class DownloadService extends Service {

	Context appContext;
	Context context;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		appContext = getApplicationContext();
		context = this;
		// removeItem takes the info out of the store, so a second start with nothing stored
		// returns at once.
		AppUpdateInfo info = (AppUpdateInfo) TempDataStore.removeItem("attachment");
		if (info == null) {
			return;
		}
		Notification notification = new Notification(R.drawable.oa_notification, getText(R.string.downLoading),
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
		notification.contentView.setTextViewText(R.id.tv, getText(R.string.downLoading));
		// An ongoing notification cannot be swiped away while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// The info keeps the notification that was posted under its notification id, so the same
		// entry can be reached again through the info.
		info.setNotification(notification);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(info.getNotificationId(), notification);
		new DownloadTask(this).execute(new AppUpdateInfo[] { info });
	}

	/**
	 * 把url的内容写入target，成功返回true
	 */
	boolean downloadApk(String url, File target, AppUpdateInfo info) {
		HttpResponse2 response = HttpHelper.get(url);
		if (!response.isSuccess()) {
			return false;
		}
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = response.getContent();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[4096];
			long total = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				total += n;
			}
			out.close();
			in.close();
			// An empty body counts as failure even though the target file was created.
			return total > 0;
		} catch (IOException e) {
			// Both streams are closed quietly because either may still be null when the exception
			// came before it was opened.
			FileUtils.closeQuietly(out);
			FileUtils.closeQuietly(in);
			return false;
		}
	}

	void stopDownload() {
		stopSelf();
	}
}
