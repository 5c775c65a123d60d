/*
 * Declares two Retrofit GET calls to the same path that differ only in whether the results parse
 * as Message or Article lists.
 */
package com.dalvito.taochengbao.net;

import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Message;
import com.ixririo.libs.httpclient.data.BaseListData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MessageServer {

    @GET("/api.php/v1/App/VerificationCode")
    Call<BaseListData<Message>> getNewMessage(@QueryMap Map<String, String> param);

    /**
     * Uses the same path as getNewMessage; only the query map can make the responses differ.
     */
    @GET("/api.php/v1/App/VerificationCode")
    Call<BaseListData<Article>> getPushMessage(@QueryMap Map<String, String> param);

}
