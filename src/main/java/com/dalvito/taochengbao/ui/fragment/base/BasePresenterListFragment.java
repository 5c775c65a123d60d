/*
 * Gives a list fragment a presenter made in onCreate and bound to the activity and fragment, then
 * passes view creation, resume, pause and destroy on to it. The presenter's onCreate runs only
 * after the view exists, and its onDestroy precedes the fragment's.
 */
package com.dalvito.taochengbao.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import com.dalvito.taochengbao.presenter.BasePresenter;
import com.dalvito.taochengbao.ui.iView.BaseView;

/**
 * List fragment with a presenter, bound with this fragment before the list hooks run.
 */
public abstract class BasePresenterListFragment<T extends BasePresenter> extends BaseListStatusFragment {

    protected T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter runs before any view is built, so a presenter created here cannot use views
        // yet; those exist by onViewCreated.
        presenter = getPresenter();
        presenter.bindView(getActivity(), this, (BaseView) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onCreate();
    }

    protected abstract T getPresenter();

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
