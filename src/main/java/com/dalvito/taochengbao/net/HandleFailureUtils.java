/*
 * Maps a network or parsing Throwable to a user-facing Chinese message and a numeric code, so
 * callers can report failures the same way.
 */
package com.dalvito.taochengbao.net;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HandleFailureUtils {

    /**
     * Returns false for every call; it checks no state.
     */
    public static boolean isInterrupt() {
        return false;
    }

    /**
     * 根据异常信息，返回错误提示
     */
    public static String getMessage(Throwable t) {
        String err;
        // instanceof is false for null, so a null Throwable falls through to the generic failure
        // message.
        if (t instanceof UnknownHostException) {
            err = ("网络异常，请检查网络");
        } else if (t instanceof SocketTimeoutException) {
            err = ("请求超时，请重试");
        } else if (t instanceof JsonSyntaxException) {
            err = ("数据解析异常，请重试");
        } else if (t instanceof ConnectException) {
            err = ("网络异常，请检查网络");
        } else
            err = ("操作失败，请重试");

        return err;
    }

    /**
     * 根据异常信息，返回错误码
     */
    public static int getCode(Throwable t) {
        // Host, connect and timeout failures give -100; every other case, null included, gives
        // -99.
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            return -100;
        } else if (t instanceof SocketTimeoutException) {
            return -100;
        }

        return -99;
    }
}
