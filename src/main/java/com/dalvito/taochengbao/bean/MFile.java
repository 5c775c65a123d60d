/*
 * Gson-mapped file reference: its URL and an id read from the key fid.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MFile implements Serializable {

    @SerializedName("url")
    public String url;

    @SerializedName("fid")
    public String id;
}
