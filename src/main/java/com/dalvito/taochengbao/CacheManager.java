/*
 * Holds one process-wide CacheManager, built by init from a Context, which hands out an
 * ObjectCache over the app-private "cache" directory and folder paths under the external files
 * directory. getInstance returns null until init has run, so init must come first.
 */
package com.dalvito.taochengbao;

import android.content.Context;

import java.io.File;

/**
 * The object cache (app-private, kept on disk) and the app's file folders on external storage.
 */
public class CacheManager {
    private static CacheManager instance;
    private ObjectCache cache;
    private File root;

    public static void init(Context context) {
        instance = new CacheManager();
        instance.cache = new ObjectCache(context.getDir("cache", Context.MODE_PRIVATE));
        instance.root = context.getExternalFilesDir(null);
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public ObjectCache getCache() {
        return cache;
    }

    public String getApkFolder() {
        return folder("apk");
    }

    public String getImagesFolder() {
        return folder("images");
    }

    public String getPickFolder() {
        return folder("pick");
    }

    private String folder(String name) {
        File dir = new File(root, name);
        // The result of mkdirs is not checked. It is false for a folder that already exists, and
        // the path is returned in every case.
        dir.mkdirs();
        return dir.getPath();
    }
}
