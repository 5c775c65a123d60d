/*
 * Presenter contract that loads a given user's posters, page by page, into a Poster list view.
 */
package com.dalvito.taochengbao.presenter;

import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.ui.iView.ListView;

public interface MyPosterPresenter<T extends ListView<Poster>> extends ListPresenter<Poster, T> {

    void getMyPostList(String user_id, int page);

}
