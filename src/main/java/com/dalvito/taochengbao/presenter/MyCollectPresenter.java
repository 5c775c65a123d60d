/*
 * Presenter contract that loads one user's favourites, page by page, into a Collect list view.
 */
package com.dalvito.taochengbao.presenter;

import com.dalvito.taochengbao.bean.Collect;
import com.dalvito.taochengbao.ui.iView.ListView;

public interface MyCollectPresenter<T extends ListView<Collect>> extends ListPresenter<Collect, T> {

    void getMyCollectList(String user_id, int page);

}
