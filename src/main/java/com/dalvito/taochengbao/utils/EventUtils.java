package com.dalvito.taochengbao.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * EventBus event ids. The fixed ids are small, so they stay clear of the category-name hash codes
 * that the tag screens post as ids; generated ids start above them.
 */
public class EventUtils {
    public static final int REF_LOGIN = 1;
    public static final int REF_LOGOUT = 2;
    public static final int REF_USER = 3;
    public static final int REF_AREA = 4;
    public static final int REF_CID = 5;
    public static final int REF_FONT_SIZE = 6;
    public static final int REF_PICTURE_LOAD_MODE = 7;
    public static final int REF_NEWEST_COMMENTS = 8;
    public static final int REF_NEWEST_ARTICLE = 9;
    public static final int IMAGE_COMPRESS_SUCCESS_NOTIFICATION = 10;
    public static final int IMAGE_COMPRESS_FAILURE_NOTIFICATION = 11;

    private static final AtomicInteger id = new AtomicInteger(100);

    public static int generateId() {
        return id.incrementAndGet();
    }
}
