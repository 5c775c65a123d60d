/*
 * Profile data from a third-party login: icon, nickname, gender, uid and login type.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OauthInfo implements Serializable {

    @SerializedName("icon")
    public String icon;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("gender")
    public String gender;

    @SerializedName("uid")
    public String uid;

    @SerializedName("open_type")
    public String open_type;

    /**
     * Unannotated, so Gson fills it only from a key named chinaType.
     */
    public String chinaType;
}
