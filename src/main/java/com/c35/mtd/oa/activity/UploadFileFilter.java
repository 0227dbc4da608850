package com.c35.mtd.oa.activity;

import java.io.File;
import java.io.FileFilter;

/**
 * Lists the folders and files that can be uploaded: hidden ones are left out.
 */
final class UploadFileFilter implements FileFilter {
    final FileUpLoadActivity activity;

    UploadFileFilter(FileUpLoadActivity activity, byte b) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(File file) {
        return !file.isHidden();
    }
}
