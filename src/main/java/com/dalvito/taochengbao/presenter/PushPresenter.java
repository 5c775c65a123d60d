/*
 * Presenter contract that loads pages of pushed Article items into an Article list view.
 */
package com.dalvito.taochengbao.presenter;

import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.ui.iView.ListView;

public interface PushPresenter<T extends ListView<Article>> extends ListPresenter<Article, T> {

    void getPushMessage(int page);

}
