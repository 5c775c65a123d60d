/*
 * Gson model of status_code and message, shared by the list envelopes and parsed error bodies.
 */
package com.ixririo.libs.httpclient.data;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("status_code")
    public int code;
    @SerializedName("message")
    public String message;


}
