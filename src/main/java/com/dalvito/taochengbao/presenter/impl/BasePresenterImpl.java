/*
 * Holds the context, view and optional fragment that every presenter subclass reads in its
 * callbacks; one of the two bindView overloads fills them.
 */
package com.dalvito.taochengbao.presenter.impl;

import android.content.Context;

import com.dalvito.taochengbao.presenter.BasePresenter;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.ui.iView.BaseView;

public abstract class BasePresenterImpl<T extends BaseView> implements BasePresenter<T> {

    protected Context mContext;

    protected T view;

    /**
     * Only the three-argument bindView sets this; after the two-argument form it stays null.
     */
    protected BaseFragment fragment;

    @Override
    public void bindView(Context context, T view) {
        this.view = view;
        this.mContext = context;
    }

    @Override
    public void bindView(Context context, BaseFragment fragment, T view) {
        this.view = view;
        this.mContext = context;
        this.fragment = fragment;
    }
}
