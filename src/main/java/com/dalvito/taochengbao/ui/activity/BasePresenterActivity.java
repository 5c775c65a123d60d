package com.dalvito.taochengbao.ui.activity;

import android.os.Bundle;

import com.dalvito.taochengbao.presenter.BasePresenter;
import com.dalvito.taochengbao.ui.iView.BaseView;

/**
 * Activity with a presenter: it is created and bound before the layout hooks run and follows the
 * activity's lifecycle.
 */
public abstract class BasePresenterActivity<P extends BasePresenter> extends BaseActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = getPresenter();
        presenter.bindView(this, (BaseView) this);
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    protected abstract P getPresenter();

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
