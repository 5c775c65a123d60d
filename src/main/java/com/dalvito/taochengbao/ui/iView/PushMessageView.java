/*
 * Extends the raw ListView type with a separate callback for a page of pushed articles.
 */
package com.dalvito.taochengbao.ui.iView;

import com.dalvito.taochengbao.bean.Article;

import java.util.List;

public interface PushMessageView extends ListView{
    void refreshPushList(int page, List<Article> data);
}
