/*
 * Gson-mapped recommended set: an id, a title read into name, and its list of pictures.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendCover implements Serializable{
    @SerializedName("id")
    public int id;

    @SerializedName("pictures")
    public List<RecommendCoverItem> pictures;

    @SerializedName("title")
    public String name;

}
