package com.c35.mtd.oa.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 文件操作工具类
 */
public final class FileUtils {

    /**
     * 删除单个文件; a missing file or a directory is left alone.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /** Closes a stream if there is one, ignoring a failure to close it. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 删除文件或目录, with everything under it.
     */
    public static void deletePath(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                deleteRecursively(children[i]);
            }
        }
        file.delete();
    }

    /**
     * 创建目录, with any missing parents.
     */
    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
