/*
 * Small file helpers; deleteAllFiles on a directory removes everything inside but keeps the
 * directory itself, and on a plain file deletes that file.
 */
package com.dalvito.taochengbao.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void deleteAllFiles(String path) {
        deleteAllFiles(new File(path));
    }

    public static void deleteAllFiles(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            file.delete();
            return;
        }
        for (File child : children) {
            deleteAllFiles(child);
            // The recursive call empties a subdirectory, so this delete can then remove it; for a
            // plain child it repeats a delete already done.
            child.delete();
        }
    }

    public static void saveBitMap(Bitmap bitmap, File file) throws IOException {
        // PNG ignores the quality value; the stream is closed on every way out of the block.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
