/*
 * Declares Retrofit calls to add, delete, list, fetch and like comments; each returns a Call, with
 * Void for calls whose response body is ignored.
 */
package com.dalvito.taochengbao.net;

import android.support.annotation.NonNull;

import com.dalvito.taochengbao.bean.Comment;
import com.ixririo.libs.httpclient.data.BaseData;
import com.ixririo.libs.httpclient.data.BaseListData;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface CommentServer {

    @POST("/api/comments/add")
    Call<Void> addComment(@Body RequestBody request);

    @DELETE("/api/comments/{id}")
    Call<Void> onDeleteComment(@Path("id") @NonNull String id);

    /**
     * Filters such as paging are passed through the query map as string pairs.
     */
    @GET("/api/comments")
    Call<BaseListData<Comment>> getCommentList(@QueryMap Map<String, String> param);

    @GET("/api/comments/{id}")
    Call<BaseData<Comment>> getCommentDetailById(@Path("id") @NonNull String id);

    /**
     * Posts to the same praise endpoint used for articles and posters.
     */
    @POST("/api/praise")
    Call<Void> onLikeByComment(@Body RequestBody request);
}
