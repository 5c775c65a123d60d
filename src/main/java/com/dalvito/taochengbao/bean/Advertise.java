package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner ad. show_type 0 opens url as a web page; any other value opens the article
 * show_type_id.
 */
public class Advertise implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("image")
    public String image;

    @SerializedName("url")
    public String url;

    @SerializedName("show_type")
    public int showType;

    @SerializedName("show_type_id")
    public int showTypeId;
}
