/*
 * Gson-mapped app version record: numeric code and name, download URL, description, MD5 string,
 * platform, force value and id.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Version implements Serializable {
    @SerializedName("version_code")
    public int versionCode;

    @SerializedName("version")
    public String version;

    @SerializedName("url")
    public String url;

    @SerializedName("description")
    public String description;

    @SerializedName("md5_code")
    public String md5;

    @SerializedName("platform")
    public int platform;

    @SerializedName("id")
    public String id;

    /**
     * An int rather than a boolean; this class does not interpret its values.
     */
    @SerializedName("is_force")
    public int isForce;

    /**
     * Unannotated, so Gson maps it only from a key named cancelTime.
     */
    public Date cancelTime;

}
