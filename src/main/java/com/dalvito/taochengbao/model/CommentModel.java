/*
 * Contract for comment calls: paged listing per article, posting, detail, deletion, liking and
 * collecting, each reporting through a listener.
 */
package com.dalvito.taochengbao.model;

import com.dalvito.taochengbao.bean.Comment;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;

import java.util.List;

public interface CommentModel extends BaseModel {

    void getCommentList(String articleId, int page, onBaseResultListener<List<Comment>> listener);

    /**
     * Posting takes the article id, text, parentId and replyUserId as strings and yields a
     * Comment.
     */
    void addComment(String articleId, String content, String parentId, String replyUserId, onBaseResultListener<Comment> listener);

    /**
     * Like and collect take an int id, while detail and delete take a String.
     */
    void onClickLikeByComment(int id, onBaseResultListener<Boolean> listener);

    void getCommentDetail(String commentId, onBaseResultListener<Comment> listener);

    void onDeleteComment(String commentId, onBaseResultListener<Boolean> listener);

    void onClickCollectByComment(int id, onBaseResultListener<Boolean> listener);
}
