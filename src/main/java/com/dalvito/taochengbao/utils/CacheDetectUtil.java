/*
 * Sums the sizes of all files under a path by walking it recursively, deletes its contents through
 * FileUtils.deleteAllFiles, and turns byte counts into short display text.
 */
package com.dalvito.taochengbao.utils;

import java.io.File;
import java.text.DecimalFormat;

public class CacheDetectUtil {
    public static void cleanCustomCache(String path) {
        FileUtils.deleteAllFiles(path);
    }

    public static long getAutoFileOrFilesSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or a missing path, so a file adds its own length and
        // a missing path adds 0.
        if (children == null) return file.length();
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 1536 becomes "1.50KB", while 500 stays "500B" with no decimals.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024d) + "KB";
        if (size < 1024 * 1024 * 1024) return df.format(size / 1048576d) + "MB";
        return df.format(size / 1073741824d) + "GB";
    }
}
