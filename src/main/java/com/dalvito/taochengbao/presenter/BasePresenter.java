/*
 * Lifecycle contract shared by presenters: bind a view, optionally with a fragment, then receive
 * create, resume, pause and destroy calls.
 */
package com.dalvito.taochengbao.presenter;

import android.content.Context;

import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.ui.iView.BaseView;

/**
 * Presenter基类
 */
public interface BasePresenter<T extends BaseView> {

    void bindView(Context context, T view);

    void bindView(Context context, BaseFragment fragment, T view);

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
