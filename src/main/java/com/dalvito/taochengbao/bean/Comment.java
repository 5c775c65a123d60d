/*
 * Gson-mapped comment on an article. It carries the article's cover, URL and intro next to the
 * comment text, the author and the replies beneath it.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Comment implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("article_itemid")
    public int articleId;

    @SerializedName("article_thumb")
    public String cover; //文章封面

    @SerializedName("article_url")
    public String articleUrl; //文章网页地址

    @SerializedName("is_praise")
    public boolean isLike; //是否点赞

    @SerializedName("isHot")
    public boolean isHot; //是否最热评论

    @SerializedName("praises")
    public int likeCout;

    @SerializedName("is_delete")
    public boolean isDelete;

    /**
     * Gson binds this only when the response uses the exact key craeted_at.
     */
    @SerializedName("craeted_at")
    public Date createTime;

    @SerializedName("content")
    public String content; //评论内容

    /**
     * Filled from the JSON key article_introduce.
     */
    @SerializedName("article_introduce")
    public String title; //文章标题

    @SerializedName("user")
    public User user;

    /**
     * Nested replies, each a CommentItem with its own author, text and like state.
     */
    @SerializedName("comments")
    public List<CommentItem> commentItems;
}
