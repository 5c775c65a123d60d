/*
 * Declares Retrofit calls for app-wide data: settings, areas, splash, version checks, feedback,
 * file transfer and user posters. Each method returns an unexecuted Call that the caller enqueues
 * or executes. Responses are deserialized into BaseData or BaseListData wrappers, or declared as
 * Void where only the status matters.
 */
package com.dalvito.taochengbao.net;

import android.support.annotation.NonNull;

import com.dalvito.taochengbao.bean.Area;
import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.bean.PosterTag;
import com.dalvito.taochengbao.bean.RecommendCover;
import com.dalvito.taochengbao.bean.SplashInfo;
import com.dalvito.taochengbao.bean.SystemInfo;
import com.dalvito.taochengbao.bean.Version;
import com.ixririo.libs.httpclient.data.BaseData;
import com.ixririo.libs.httpclient.data.BaseListData;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppInfoServer {

    @GET("/api/setting")
    Call<BaseData<SystemInfo>> getDefaultSignature();

    @GET("/api/area")
    Call<BaseListData<Area>> getArea(@QueryMap Map<String, String> param);

    @GET("/api/splashes")
    Call<BaseData<SplashInfo>> getSplashes();

    @GET("/api/application/index/{platform}")
    Call<BaseData<Version>> getVersion(@Path("platform") @NonNull String platform);

    /**
     * Suggestions and disclosures post to the same endpoint, so only the request body tells them
     * apart.
     */
    @POST("/api/opinions")
    Call<Void> onSuggest(@Body RequestBody request);

    @POST("/api/opinions")
    Call<Void> onDisclose(@Body RequestBody request);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @POST("/api/files")
    Call<BaseListData<MFile>> uploadFile(@Body RequestBody request);

    @POST("/api/praise")
    Call<Void> onLikeByPoster(@Body RequestBody request);

    @GET("/api/poster")
    Call<BaseListData<Poster>> getPosterListByUser(@QueryMap Map<String, String> param);


    @GET("/api/recommend_picture")
    Call<BaseListData<RecommendCover>> getRecommendPosterByTag(@QueryMap Map<String, String> param);

    @GET("/api/recommend_category")
    Call<BaseListData<PosterTag>> getRecommendPosterTags();

    @POST("/api/poster")
    Call<BaseData<Poster>> uploadPosterFile(@Body RequestBody request);

    /**
     * Retrofit rejects a null id when it builds the request, and URL-encodes the value into the
     * path.
     */
    @DELETE("/api/poster/{id}")
    Call<BaseData<String>> deletePosterByUser(@Path("id") @NonNull String id);

    @GET("/api/poster/{id}")
    Call<BaseData<Poster>> getPosterDetailById(@Path("id") @NonNull String id);

}
