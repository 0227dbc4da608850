package com.c35.mtd.oa.activity;

/**
 * One entry of the upload screen's current folder.
 */
final class FileItem {
    final FileUpLoadActivity activity;
    String name;
    boolean isDirectory;

    FileItem(FileUpLoadActivity activity) {
        this.activity = activity;
    }
}
