/*
 * Loads tag lists for articles, by category or by search keyword, and hands them to the bound view
 * only when that view also implements TagsView. For any other view, both tag methods return
 * without making a request. Errors only show a toast and leave the view untouched.
 */
package com.dalvito.taochengbao.presenter.impl;

import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.model.impl.ArticleModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.ArticlePresenter;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.ui.iView.TagsView;
import com.dalvito.taochengbao.utils.ToastUtils;

import java.util.List;

public class ArticlePresenterImpl<T extends BaseView> extends BasePresenterImpl<T> implements ArticlePresenter<T> {

    private ArticleModelImpl model;


    public ArticlePresenterImpl() {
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
    public void getArticleDetail(String id) {

    }

    @Override
    public void getTags(final Category category) {
        // The instanceof check lets this generic presenter serve views without refreshTags.
        // Because it runs before the request, a non-TagsView never triggers a network call.
        if (view instanceof TagsView) {
            // category is final so the callback can return it alongside the tags.
            model.getTags(category, new onBaseResultListener<List<Tag>>() {
                @Override
                public void onSuccess(List<Tag> o) {
                    ((TagsView) view).refreshTags(category, o);
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.show(mContext, code, msg);
                }
            });
        }
    }

    @Override
    public void getTagsBySearch(String keyword) {
        if (view instanceof TagsView) {
            model.getTagsBySearch(keyword, new onBaseResultListener<List<Tag>>() {
                @Override
                public void onSuccess(List<Tag> o) {
                    // On a non-null list, a Tag with only its name set is inserted at index 0, so
                    // a reply of [a, b] becomes [label, a, b]. A null reply is passed on as null
                    // with no label. add(0, …) needs the model to return a modifiable list.
                    if (o != null) {
                        Tag all = new Tag();
                        all.name = "综合";
                        o.add(0, all);
                    }
                    ((TagsView) view).refreshTags(null, o);
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.show(mContext, code, msg);
                }
            });
        }
    }

}
