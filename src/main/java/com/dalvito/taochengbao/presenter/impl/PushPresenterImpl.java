/*
 * Loads pages of pushed articles from a PushModelImpl and feeds them to the bound list view,
 * passing the page number through with each list. bindView must run before getPushMessage.
 * onDestroy passes teardown to the model.
 */
package com.dalvito.taochengbao.presenter.impl;

import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.model.impl.PushModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.PushPresenter;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.ToastUtils;

import java.util.List;

public class PushPresenterImpl extends BasePresenterImpl<ListView<Article>> implements PushPresenter<ListView<Article>> {


    private PushModelImpl model;


    public PushPresenterImpl() {
        model = new PushModelImpl();

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void getPushMessage(final int page) {
        model.getPushMessage(page, new onBaseResultListener<List<Article>>() {
            @Override
            public void onSuccess(List<Article> o) {
                view.refreshListData(page, o);
            }

            @Override
            public void onError(int code, String msg) {
                // Code -100 only shows the bad-network state. Other codes toast the code and
                // message, then show the exception state.
                if (code == -100) {
                    view.refreshBadNetwork();
                } else {
                    ToastUtils.show(mContext, code, msg);
                    view.refreshException();
                }
            }
        });
    }


}
