/*
 * Logs at info level under "taochengbao" only when Constants.isDebug is true; null prints "null".
 */
package com.dalvito.taochengbao.utils;

import android.util.Log;

import com.dalvito.taochengbao.Constants;

public class LogUtils {
    public static void show(String msg) {
        if (Constants.isDebug) Log.i("taochengbao", String.valueOf(msg));
    }
}
