/*
 * Declares Retrofit calls for account work: uploading files, reading and editing profiles,
 * registration, password reset, several login routes, social-account binding and SMS codes. The
 * login routes return different response shapes. onLogin and onLoginByOpenId return a bare Token,
 * while onLoginByMessage and onLoginByWX wrap it in BaseData.
 */
package com.dalvito.taochengbao.net;

import android.support.annotation.NonNull;

import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.bean.User;
import com.ixririo.libs.httpclient.data.BaseData;
import com.ixririo.libs.httpclient.data.BaseListData;
import com.ixririo.libs.httpclient.data.Result;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserServer {


    @POST("/api/files")
    Call<BaseListData<MFile>> uploadFile(@Body RequestBody request);

    @POST("/api/users")
    Call<BaseData<User>> modifyUser(@Body RequestBody request);

    @GET("/api/me")
    Call<BaseData<User>> getUserInfo();

    @GET("/api/user/{user_id}")
    Call<BaseData<User>> getUserInfoById(@Path("user_id") @NonNull String user_id);

    @POST("/api/register")
    Call<Result> onRegister(@Body RequestBody request);

    @POST("/api/register/resetpw")
    Call<Result> resetPassword(@Body RequestBody request);


    /**
     * Posts to an OAuth token path and parses the body straight into Token, with no wrapper.
     */
    @POST("/oauth/token")
    Call<Token> onLogin(@Body RequestBody request);


    @POST("/api/login")
    Call<BaseData<Token>> onLoginByMessage(@Body RequestBody request);

    @POST("/api/login/socialite")
    Call<BaseData<Token>> onLoginByWX(@Body RequestBody request);

    /**
     * Both path values must be non-null; Retrofit URL-encodes them into the path.
     */
    @GET("/api/socialite/index/{type}/{openid}")
    Call<Token> onLoginByOpenId(@Path("type") @NonNull String type, @Path("openid") @NonNull String openid);

    @GET("/api/socialite/bind/{type}/{openid}")
    Call<Void> onBindOpenId(@Path("type") @NonNull String type, @Path("openid") @NonNull String openid);

    /**
     * Returns the plain Result type rather than a data wrapper, as registration and password reset
     * also do.
     */
    @POST("/api/sms/verify_code")
    Call<Result> sendMessageCode(@Body RequestBody request);


}
