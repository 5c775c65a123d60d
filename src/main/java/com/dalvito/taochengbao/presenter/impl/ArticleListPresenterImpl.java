/*
 * Fetches pages of articles, either by category and tag or by search key, through one
 * ArticleModelImpl and pushes each result into the bound list view. Like and collect requests go
 * straight to the model, and their results come back through the caller's own listener rather than
 * through the view. bindView from BasePresenterImpl must run before any fetch, because the
 * callbacks read view and mContext. onDestroy passes teardown to the model.
 */
package com.dalvito.taochengbao.presenter.impl;

import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.model.impl.ArticleModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.ArticleListPresenter;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.ToastUtils;

import java.util.List;

public class ArticleListPresenterImpl extends BasePresenterImpl<ListView<Article>> implements ArticleListPresenter<ListView<Article>> {


    private ArticleModelImpl model;


    public ArticleListPresenterImpl() {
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
    public void getArticleList(final int page, Category category, Tag tag) {
        // page is final so the callback can hand it back to the view together with the list it
        // belongs to.
        model.getArticlesByTag(page, category, tag, new onBaseResultListener<List<Article>>() {

            @Override
            public void onSuccess(List<Article> o) {
                view.refreshListData(page, o);
            }

            @Override
            public void onError(int code, String msg) {
                // -100: no network
                if (code == -100) {
                    // A no-network code only switches the view to its bad-network state, with no
                    // toast. Any other code shows a toast with the code and message, then the
                    // exception state.
                    view.refreshBadNetwork();
                } else {
                    ToastUtils.show(mContext, code, msg);
                    view.refreshException();
                }

            }
        });
    }

    @Override
    public void getArticleListBySearch(final int page, String key, Tag tag) {
        // Success and error handling match getArticleList; only the model query differs.
        model.getArticlesBySearch(page, key, tag, new onBaseResultListener<List<Article>>() {
            @Override
            public void onSuccess(List<Article> o) {
                view.refreshListData(page, o);
            }

            @Override
            public void onError(int code, String msg) {
                if (code == -100) {
                    view.refreshBadNetwork();
                } else {
                    ToastUtils.show(mContext, code, msg);
                    view.refreshException();
                }
            }
        });
    }

    @Override
    public void onClickLike(Article item, onBaseResultListener<Boolean> l) {
        // Only the article id goes to the model. A null item would throw here before any request
        // is made.
        model.onClickLikeByArticle(item.id, l);
    }

    @Override
    public void onCollect(Article item, onBaseResultListener<Boolean> l) {
        model.onClickCollectByArticle(item.id, l);
    }


}
