/*
 * Gson-mapped login token response: access and refresh tokens, token type, an expiry value and a
 * new-registration flag.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Token implements Serializable {

    @SerializedName("access_token")
    public String token;

    @SerializedName("token_type")
    public String tokenType;

    /**
     * Holds expires_in as given; this class does not turn it into an absolute time.
     */
    @SerializedName("expires_in")
    public long expiresTime;

    @SerializedName("is_new_register")
    public boolean isNewRegister;

    @SerializedName("refresh_token")
    public String refreshToken;

}
