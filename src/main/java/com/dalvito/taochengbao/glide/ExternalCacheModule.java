/*
 * A Glide module whose applyOptions swaps in ExternalCacheDisk as the disk cache; it registers no
 * components.
 */
package com.dalvito.taochengbao.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

/**
 * Puts Glide's disk cache in the images folder through ExternalCacheDisk.
 */
public class ExternalCacheModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new ExternalCacheDisk(context));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
