/*
 * Gson-mapped message record with sender details, text, creation time and an embedded comment.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Message implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("create_time")
    public Date createTime;

    /**
     * Package-private, unlike the other fields, so only code in this package can read it directly.
     */
    @SerializedName("comment")
    Comment data;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("name")
    public String name;

    @SerializedName("sex")
    public String sex;

    @SerializedName("sign")
    public String mySign;

    @SerializedName("content")
    public String content;
}
