/*
 * A category mapped from JSON catid and catname. copy makes a separate object with the same id and
 * name.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    public Category() {
    }

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @SerializedName("catid")
    public int id;

    @SerializedName("catname")
    public String name;

    public Category copy() {
        return new Category(id, name);
    }
}
