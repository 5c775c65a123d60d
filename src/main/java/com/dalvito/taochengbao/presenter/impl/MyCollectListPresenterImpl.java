/*
 * Loads a user's collected items page by page from ArticleModelImpl into the bound list view. An
 * expired token logs the user out and empties the fragment's back stack. That path uses the
 * fragment field, so this presenter must be bound with the three-argument bindView, or fragment is
 * null when it runs.
 */
package com.dalvito.taochengbao.presenter.impl;

import android.support.v4.app.FragmentManager;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.Collect;
import com.dalvito.taochengbao.model.impl.ArticleModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.MyCollectPresenter;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.util.List;

public class MyCollectListPresenterImpl extends BasePresenterImpl<ListView<Collect>> implements MyCollectPresenter<ListView<Collect>> {


    private ArticleModelImpl model;


    public MyCollectListPresenterImpl() {
        model = new ArticleModelImpl();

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
    public void getMyCollectList(String userid, final int page) {
        // page is final so the callback can pass it back with the list.
        model.getMyCollectList(userid, page, new onBaseResultListener<List<Collect>>() {
            @Override
            public void onSuccess(List<Collect> o) {
                view.refreshListData(page, o);
            }

            @Override
            public void onError(int code, String msg) {
                if (code == -100) {
                    view.refreshBadNetwork();
                } else {
                    // The exception state is shown before the token check, so the view gets it for
                    // every error except no-network.
                    view.refreshException();
                    // When ProtocolStatus reports an expired token, the local login is cleared and
                    // a fixed token-out string is shown instead of the server's message.
                    if (ProtocolStatus.isTokenOutTime(code)) {
                        LoginUtils.exitLogin();
                        ToastUtils.show(mContext, mContext.getString(R.string.token_out));
                        // The pop is posted 200 ms later. popBackStack with a null name and
                        // POP_BACK_STACK_INCLUSIVE pops every entry on that fragment manager's
                        // back stack.
                        fragment.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        }, 200);
                    } else {
                        ToastUtils.show(mContext, code, msg);
                    }
                }
            }
        });
    }


}
