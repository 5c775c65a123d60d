/*
 * Gson-mapped picture with a full URL from the picture key, a thumbnail and an item id.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendCoverItem implements Serializable {

    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
     * constructor restores it.
     */
    public RecommendCoverItem(){

    }

    /**
     * id stays 0 when an item is built this way.
     */
    public RecommendCoverItem(String url,String thumb){
        this.url = url;
        this.thumb = thumb;
    }

    @SerializedName("picture")
    public String url;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("itemid")
    public int id;
}
