/*
 * Gson-mapped article record holding text, media links, counters, the current user's like and
 * collect flags, and share and download links. Most JSON keys differ from the field names, so
 * @SerializedName binds each one. Serializable lets a whole article be written with Java
 * serialization, for example into a Bundle.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Article implements Serializable {
    @SerializedName("itemid")
    public int id;

    @SerializedName("title")
    public String title;

    /**
     * Filled from the JSON key introduce, not from a key named content.
     */
    @SerializedName("introduce")
    public String content;

    @SerializedName("author")
    public String author;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("tag")
    public String tag;

    @SerializedName("article_url")
    public String url;

    @SerializedName("show_type")
    public int showType;

    @SerializedName("show_color")
    public String showColor;

    /**
     * cover is read from the thumb key.
     */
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

    @SerializedName("is_collect")
    public boolean isCollect;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("app_down_url")
    public String appDownUrl;

    /**
     * Read from appstatus; this class does not interpret its values.
     */
    @SerializedName("appstatus")
    public int type;

    /**
     * Read from edittime; how the text becomes a Date depends on the Gson instance's date
     * settings.
     */
    @SerializedName("edittime")
    public Date createTime;

    /**
     * With no annotation, Gson's default naming binds this to a key named ads.
     */
    public List<Advertise> ads;

}
