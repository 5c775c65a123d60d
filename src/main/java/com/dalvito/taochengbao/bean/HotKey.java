/*
 * Gson-mapped search keyword with its id and a double read from the key percent.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotKey implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("search_value")
    public String key;

    @SerializedName("percent")
    public double percent;
}
