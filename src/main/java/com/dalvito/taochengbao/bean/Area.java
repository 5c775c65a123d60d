/*
 * Gson-mapped region record. Each region holds a list of child regions of the same type, so one
 * object can carry a whole region tree.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Area implements Serializable {
    @SerializedName("areaid")
    public int id;

    @SerializedName("parentid")
    public int pId;

    @SerializedName("areaname")
    public String name;

    @SerializedName("listorder")
    public int listorder;

    @SerializedName("child")
    public List<Area> child;
}
