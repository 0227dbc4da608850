package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

import java.io.File;

/**
 * Row 0 goes up one folder, a folder is entered, and a file is chosen or left out of the upload:
 * at most 10 files, each within the affair's size limit.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileUpLoadActivity activity;

    FileItemClickListener(FileUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            FileUpLoadActivity.goUpDirectory(activity);
            return;
        }
        FileItem item = (FileItem) activity.fileItems.get(position - 1);
        if (item.isDirectory) {
            FileUpLoadActivity.enterDirectory(activity, item);
            return;
        }
        String path = activity.currentPath + item.name;
        if (activity.selectedFiles.containsKey(path)) {
            activity.selectedFiles.remove(path);
        } else if (new File(path).length() > FileUpLoadActivity.getSizeLimit()) {
            ToastUtil.showToast(R.string.upload_file_too_large);
        } else if (activity.selectedFiles.size() >= 10) {
            ToastUtil.showToast(R.string.upload_file_max);
        } else {
            activity.selectedFiles.put(path, path);
        }
        activity.updateOkButton();
    }
}
