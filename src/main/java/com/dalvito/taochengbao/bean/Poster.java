/*
 * Gson-mapped poster with its owner id, image and cover, read and like counts, and the current
 * user's like flag.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Poster implements Serializable {

    @SerializedName("user_id")
    public int uId;

    @SerializedName("id")
    public int id;

    /**
     * Comes from the key images and is held as a single String.
     */
    @SerializedName("images")
    public String url;

    @SerializedName("cover")
    public String cover;

    @SerializedName("hits")
    public int read;

    @SerializedName("praises")
    public int like;

    @SerializedName("is_praise")
    public boolean isLike;
}
