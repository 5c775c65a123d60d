/*
 * Glide disk-cache factory that keeps cached images in CacheManager's images folder. It falls back
 * to the context's internal cache directory when that folder does not exist. The shorter
 * constructors pass Glide's default name and size to the full one.
 */
package com.dalvito.taochengbao.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.dalvito.taochengbao.CacheManager;

import java.io.File;

public class ExternalCacheDisk extends DiskLruCacheFactory {

    public ExternalCacheDisk(final Context context) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR,
                DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }

    public ExternalCacheDisk(final Context context, int diskCacheSize) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, diskCacheSize);
    }

    public ExternalCacheDisk(final Context context, final String diskCacheName, int diskCacheSize) {
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                // The folder is resolved inside the getter, when Glide asks for the directory, not
                // at construction. A folder created later is therefore still used, and the size
                // limit applies to whichever directory is returned.
                String imagesDir = CacheManager.getInstance().getImagesFolder();
                File cacheDirectory = new File(imagesDir);
                if (cacheDirectory == null || !cacheDirectory.exists()) {
                    cacheDirectory = context.getCacheDir();
                }
        if (diskCacheName != null) {
        }
                return cacheDirectory;
            }
        }, diskCacheSize);
    }
}
