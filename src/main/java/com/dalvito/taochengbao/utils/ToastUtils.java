/*
 * Shows short toasts and falls back to the application context when the given context is null.
 */
package com.dalvito.taochengbao.utils;

import android.content.Context;
import android.widget.Toast;

import com.dalvito.taochengbao.MyApplication;

/**
 * Toast的封装
 */
public class ToastUtils {
    /**
     * When true, the code overload appends the code in parentheses: code 404 with 失败 shows
     * 失败(404).
     */
    public static boolean isShowCode = true;

    public static void show(Context context, int code, String information) {
        String msg = information;
        if (isShowCode) {
            msg = information + "(" + code + ")";
        }
        Toast.makeText(context == null ? MyApplication.getApplication() : context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String information) {
        Toast.makeText(context == null ? MyApplication.getApplication() : context, information, Toast.LENGTH_SHORT)
                .show();
    }
}
