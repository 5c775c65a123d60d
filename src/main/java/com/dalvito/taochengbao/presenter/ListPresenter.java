package com.dalvito.taochengbao.presenter;

import com.dalvito.taochengbao.ui.iView.ListView;

/**
 * Presenter基类
 */
public interface ListPresenter<S, T extends ListView<S>> extends BasePresenter<T> {

}
