/*
 * Presenter contract for article lists shown in a ListView of Article. It loads pages by category
 * and tag or by keyword, and toggles likes and favourites.
 */
package com.dalvito.taochengbao.presenter;

import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.iView.ListView;

public interface ArticleListPresenter<T extends ListView<Article>> extends ListPresenter<Article, T> {

    void getArticleList(int page, Category catid, Tag tagid);

    void getArticleListBySearch(int page, String keyword, Tag tagid);

    /**
     * The result arrives through the listener as a Boolean rather than through the bound view.
     */
    void onClickLike(Article idx, onBaseResultListener<Boolean> listener);

    void onCollect(Article idx, onBaseResultListener<Boolean> listener);

}
