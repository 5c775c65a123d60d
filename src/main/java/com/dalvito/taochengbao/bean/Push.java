/*
 * Gson-mapped push notice with title, text, image, link, tag, type and the sender's profile, plus
 * two flags that are not in the JSON key mapping.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Push implements Serializable{

    @SerializedName("id")
    public String id;

    /**
     * With both directions off, Expose asks Gson to skip uuid. Gson honours Expose only when it is
     * built to exclude fields without it.
     */
    @Expose(serialize = false,deserialize = false)
    public String uuid;

    /**
     * Set to false by the default constructor and replaced only when the JSON has a key named
     * read.
     */
    public boolean read = false;

    /**
     * Defaults to false when the notify key is absent.
     */
    @SerializedName("notify")
    public boolean notify = false;

    @SerializedName("url")
    public String url;

    @SerializedName("logo")
    public String image;

    @SerializedName("title")
    public String title;

    @SerializedName("created_at")
    public Date createdAt;

    @SerializedName("tag")
    public String tag;

    @SerializedName("text")
    public String content;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_avatar")
    public String userAvatar;

    @SerializedName("user_sex")
    public String userSex;

    @SerializedName("user_sign")
    public String userSign;

    @SerializedName("push")
    public String type;

}
