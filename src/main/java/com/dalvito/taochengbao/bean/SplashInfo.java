/*
 * Gson-mapped splash settings: image, link and video URLs, two long timings from second and
 * background_time, and integer codes for type, show_type, show_type_id and state, which this class
 * does not interpret.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SplashInfo implements Serializable{

    @SerializedName("second")
    public long second;

    @SerializedName("image")
    public String image;

    @SerializedName("url")
    public String url;

    @SerializedName("type")
    public int type;

    @SerializedName("show_type")
    public int showType;

    @SerializedName("show_type_id")
    public int showTypeId;

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("background_time")
    public long backgroundTime;

    @SerializedName("state")
    public int state;
}
