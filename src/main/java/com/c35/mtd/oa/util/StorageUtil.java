/*
 * Checks the external storage: whether it is mounted, and whether it has enough free space.
 */
package com.c35.mtd.oa.util;

import android.os.Environment;
import android.os.StatFs;

public final class StorageUtil {
    /**
     * False when the storage is not mounted, so callers need not call isSdCardMounted first.
     */
    public static boolean hasEnoughSpace() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are block size times available blocks. The threshold below, 20971520, is
            // 20 × 1024 × 1024, so with 4096-byte blocks at least 5120 free blocks are needed.
            long availableSize = blockSize * availableBlocks;
            // at least 20 MB free
            if (20971520L <= availableSize) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
