/*
 * Gson-mapped holder of two tag lists, mine and recommend, under one id.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TagsList implements Serializable {

    @SerializedName("id")
    public String id;

    public ArrayList<Tag> mine;

    public ArrayList<Tag> recommend;
}
