/*
 * Gson-mapped tag with a String id from itemid and a name from title.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PosterTag implements Serializable {

    @SerializedName("itemid")
    public String id;

    @SerializedName("title")
    public String name;
}
