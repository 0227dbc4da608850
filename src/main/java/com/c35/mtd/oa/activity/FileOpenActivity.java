/*
 * Opens a local file in another app through an ACTION_VIEW intent. openFile stores the file and
 * MIME type in static fields and starts this activity, which reads them in onCreate, starts the
 * viewer and finishes at once.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.ToastUtil;

import java.io.File;

public class FileOpenActivity extends BaseActivity {
	/**
	 * Static, so the most recent openFile call decides which file is opened. These fields must be
	 * set before onCreate runs.
	 */
	private static File file;
	private static String mimeType;

	public static void openFile(Context context, File f, String mType) {
		file = f;
		mimeType = mType;
		Intent intent = new Intent();
		intent.setClass(context, FileOpenActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);

		// If starting the viewer fails, for example when no app handles the type, a toast is
		// shown. The finally block closes this screen in both cases.
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), mimeType);

			startActivity(intent);

		} catch (Exception e) {
			ToastUtil.showToast(R.string.open_error);
		} finally {
			finish();
		}
	}

}
