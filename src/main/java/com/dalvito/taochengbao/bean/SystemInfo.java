/*
 * Gson-mapped app settings: text from the signature key, a download URL, and a list of Category
 * objects from the category key.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SystemInfo implements Serializable {

    @SerializedName("signature")
    public String content;

    @SerializedName("app_down_url")
    public String appDownUrl;

    @SerializedName("category")
    public List<Category> categorys;
}
