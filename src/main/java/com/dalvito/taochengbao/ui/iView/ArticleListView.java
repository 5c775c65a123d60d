/*
 * Lets a presenter deliver a page of articles for a tag, or report a network failure or another
 * error.
 */
package com.dalvito.taochengbao.ui.iView;

import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Tag;

import java.util.List;

public interface ArticleListView extends BaseView{
    void refreshArticleList(int page, String tagName, Tag item, List<Article> data);
    void refreshBadNetwork();
    void refreshException();
}
