/*
 * Presenter contract for looking up tags by category or by name and for loading one article by id.
 */
package com.dalvito.taochengbao.presenter;

import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.ui.iView.BaseView;

public interface ArticlePresenter<T extends BaseView> extends BasePresenter<T> {

    void getTags(Category catId);

    void getTagsBySearch(String name);

    void getArticleDetail(String id);
}
