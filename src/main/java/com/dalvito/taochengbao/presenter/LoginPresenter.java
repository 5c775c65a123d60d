/*
 * Presenter contract that adds automatic login from a given Token.
 */
package com.dalvito.taochengbao.presenter;

import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.ui.iView.BaseView;

public interface LoginPresenter<T extends BaseView> extends BasePresenter<T> {

    void onAutoLogin(Token token);
}
