/*
 * Gson-mapped reply under a comment: text, author, like state, and the name and id of the user
 * being replied to.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class CommentItem implements Serializable{

    @SerializedName("id")
    public int id;

    @SerializedName("is_praise")
    public boolean isLike;

    @SerializedName("is_delete")
    public boolean isDelete;

    /**
     * As in Comment, this is bound only to the exact key craeted_at.
     */
    @SerializedName("craeted_at")
    public Date craetedAt;

    @SerializedName("praises")
    public int likeCount;

    @SerializedName("reply_name")
    public String toUserName;

    @SerializedName("reply_id")
    public String toUserId; //回复的用户id

    @SerializedName("content")
    public String content;

    @SerializedName("user")
    public User user;
}
