/*
 * Generic callback that delivers either a typed value on success or an error code and message.
 */
package com.dalvito.taochengbao.model.listener;

public interface onBaseResultListener<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
