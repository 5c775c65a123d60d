/*
 * Login callback whose success also flags whether the account is new.
 */
package com.dalvito.taochengbao.model.listener;

public interface onLoginResultListener<T> {
    void onSuccess(boolean newUser, T data);

    void onError(int code, String msg);
}
