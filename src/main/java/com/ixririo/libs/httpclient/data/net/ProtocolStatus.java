/*
 * Local status constants plus checks that classify HTTP status codes.
 */
package com.ixririo.libs.httpclient.data.net;

public class ProtocolStatus {
    public final static int OK = 0;
    /**
     * 获取数据失败
     */
    public static final int FAILURE = -99;
    /**
     * 服务器连接异常
     */
    public static final int BAD_NEWWORK = -100;

    /**
     * Only 200, 201, 202 and 204 count as success; 203 or 205 return false.
     */
    public static boolean isSuccess(int code) {
        if (200 == code || 201 == code || 202 == code || 204 == code)
            return true;
        else
            return false;
    }

    /**
     * Any code from 400 to 499 counts as an expired token, the same range TokenInterceptors
     * retries on.
     */
    public static boolean isTokenOutTime(int code) {
        if (400 <= code && 500 > code) {
            return true;
        } else
            return false;
    }
}
