/*
 * Gson-mapped user profile: name, area, phone, avatar, gender, signature, and three flags from
 * show_collection, show_comment and show_poster.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("area_name")
    public String areaName;

    @SerializedName("area_id")
    public int areaId;

    /**
     * Several fields are renamed: phone comes from mobile, sex from gender and sign from
     * signature.
     */
    @SerializedName("mobile")
    public String phone;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("gender")
    public String sex;

    @SerializedName("signature")
    public String sign;

    /**
     * Read from gt_cid; this class does not interpret it.
     */
    @SerializedName("gt_cid")
    public String gtId;

    @SerializedName("show_collection")
    public boolean isShowCollection;

    @SerializedName("show_comment")
    public boolean isShowComment;

    @SerializedName("show_poster")
    public boolean isShowPoster;

}
