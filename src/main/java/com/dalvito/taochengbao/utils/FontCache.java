/*
 * One shared map from asset path to Typeface, guarded by the class lock since getTypeface is
 * static synchronized.
 */
package com.dalvito.taochengbao.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from the assets folder, each loaded once.
 */
public class FontCache {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface getTypeface(String name, Context context) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            // Only a created typeface is stored, so a failing asset is tried again on the next
            // call.
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
