/*
 * Gson wrapper whose name key holds a list of strings.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PosterPicture implements Serializable {
    @SerializedName("name")
    public List<String> name;
}
