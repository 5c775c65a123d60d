/*
 * Gson-mapped article as embedded in a collection entry. It has a subset of Article's fields, and
 * a few of its JSON keys differ.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CollectArticle implements Serializable{

    @SerializedName("itemid")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("introduce")
    public String content;

    /**
     * author is read from editor, not from author as in Article.
     */
    @SerializedName("editor")
    public String author;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("tag")
    public String tag;

    @SerializedName("article_url")
    public String url;

    @SerializedName("thumb")
    public String cover;

    @SerializedName("praises")
    public int likeCount;

    @SerializedName("comments")
    public int commentCount;

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("video_time")
    public String videoTime;

    @SerializedName("plays")
    public int videoPlayCount;

    @SerializedName("hits")
    public int readCount;

    @SerializedName("is_praise")
    public boolean isLike;

    @SerializedName("appstatus")
    public int type;

    /**
     * createTime is read from addtime, where Article uses edittime.
     */
    @SerializedName("addtime")
    public Date createTime;

    /**
     * With no annotation, default naming binds this to the key ads.
     */
    public List<Advertise> ads;

}
