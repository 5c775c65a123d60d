/*
 * Loads a user's posters page by page from PosterModelImpl into the bound list view. An expired
 * token logs the user out and empties the fragment's back stack. Because that path uses the
 * fragment field, the presenter must be bound with the three-argument bindView, or fragment is
 * null there.
 */
package com.dalvito.taochengbao.presenter.impl;

import android.support.v4.app.FragmentManager;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.model.impl.PosterModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.MyPosterPresenter;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.util.List;

public class MyPosterListPresenterImpl extends BasePresenterImpl<ListView<Poster>> implements MyPosterPresenter<ListView<Poster>> {


    private PosterModelImpl model;


    public MyPosterListPresenterImpl() {
        model = new PosterModelImpl();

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
    public void getMyPostList(String userid, final int page) {
        // page is final so the callback can pass it back with the list.
        model.getMyPosterList(userid, page, new onBaseResultListener<List<Poster>>() {
            @Override
            public void onSuccess(List<Poster> o) {
                view.refreshListData(page, o);
            }

            @Override
            public void onError(int code, String msg) {
                if (code == -100) {
                    view.refreshBadNetwork();
                } else {
                    // The exception state comes first, so the view receives it for any error
                    // except no-network.
                    view.refreshException();
                    // An expired token clears the local login and shows the fixed token-out string
                    // instead of the server's message.
                    if(ProtocolStatus.isTokenOutTime(code)){
                        LoginUtils.exitLogin();
                        ToastUtils.show(mContext, mContext.getString(R.string.token_out));
                        // The pop is posted 300 ms later. A null name with
                        // POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
                        fragment.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        },300);
                    }else{
                        ToastUtils.show(mContext, code, msg);
                    }
                }
            }
        });
    }


}
