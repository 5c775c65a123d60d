/*
 * Contract for signing in through a ShareSDK Platform, which reports a Token to a dedicated login
 * listener.
 */
package com.dalvito.taochengbao.model;

import cn.sharesdk.framework.Platform;

import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.model.listener.onAuthorLoginResultListener;

public interface AuthorLoginModel extends BaseModel {
    void authorLogin(Platform platform, onAuthorLoginResultListener<Token> listener);
}
