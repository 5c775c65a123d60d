/*
 * Receives an author-login outcome: typed data on success, or an error code and message.
 */
package com.dalvito.taochengbao.model.listener;

public interface onAuthorLoginResultListener<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
