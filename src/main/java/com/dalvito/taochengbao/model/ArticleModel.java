/*
 * Contract for article calls: categories and their tags, articles by tag or by search, article
 * detail, hot search keys, likes and collections. Every call returns void and reports through an
 * onBaseResultListener.
 */
package com.dalvito.taochengbao.model;

import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Collect;
import com.dalvito.taochengbao.bean.HotKey;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;

import java.util.List;

public interface ArticleModel extends BaseModel {
    void getTags(Category category, onBaseResultListener<List<Tag>> listener);

    void getArticleDetailById(String articleId, onBaseResultListener<Article> listener);

    /**
     * Articles are requested by category and tag together, one page per call, with the page passed
     * as cachePage.
     */
    void getArticlesByTag(int cachePage, Category category, Tag tag, onBaseResultListener<List<Article>> listener);

    void getTagsBySearch(String sKey, onBaseResultListener<List<Tag>> listener);

    void getArticlesBySearch(int page, String keyword, Tag tag, onBaseResultListener<List<Article>> listener);

    void getHotKey(onBaseResultListener<List<HotKey>> listener);

    /**
     * Like, collect and delete-collect take the article id as an int, whereas getArticleDetailById
     * takes a String.
     */
    void onClickLikeByArticle(int id ,onBaseResultListener<Boolean> listener);

    void getMyCollectList(String userId, int page, onBaseResultListener<List<Collect>> listener);

    void getCategorys(onBaseResultListener<List<Category>> listener);

    void onClickCollectByArticle(int id, onBaseResultListener<Boolean> listener);

    void onDeleteCollectByArticle(int id, onBaseResultListener<Boolean> listener);
}
