/*
 * Presenter contract that loads a given user's comments, page by page, into a Comment list view.
 */
package com.dalvito.taochengbao.presenter;

import com.dalvito.taochengbao.bean.Comment;
import com.dalvito.taochengbao.ui.iView.ListView;

public interface MyCommentPresenter<T extends ListView<Comment>> extends ListPresenter<Comment, T> {

    void getMyCommentList(String user_id, int page);

}
