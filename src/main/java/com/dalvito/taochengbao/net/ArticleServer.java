/*
 * Declares Retrofit calls for articles: categories from the shared settings endpoint, tags, tagged
 * and searched article lists, hot search keys, favourites and likes. Each method returns a Call
 * for the caller to run. List results come back in BaseListData, while tagged lists use
 * BaseListPageData, which carries both Article and Advertise types.
 */
package com.dalvito.taochengbao.net;

import android.support.annotation.NonNull;

import com.dalvito.taochengbao.bean.Advertise;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Collect;
import com.dalvito.taochengbao.bean.HotKey;
import com.dalvito.taochengbao.bean.SystemInfo;
import com.dalvito.taochengbao.bean.Tag;
import com.ixririo.libs.httpclient.data.BaseData;
import com.ixririo.libs.httpclient.data.BaseListData;
import com.ixririo.libs.httpclient.data.BaseListPageData;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ArticleServer {

    @GET("/api/setting")
    Call<BaseData<SystemInfo>> getCategorys();

    @GET("/api/tags/index")
    Call<BaseListData<Tag>> getTags(@QueryMap Map<String, String> param);


    /**
     * Uses the same endpoint as getTags but sends no query parameters.
     */
    @GET("/api/tags/index")
    Call<BaseListData<Tag>> getTagsBySearch();

    /**
     * Both path segments are required and URL-encoded; paging or filter values go through the
     * query map.
     */
    @GET("/api/articles/index/{catid}/{tagid}")
    Call<BaseListPageData<Article, Advertise>> getArticlesByTag(@Path("catid") @NonNull String catid, @Path("tagid") @NonNull String tagid,
                                                                @QueryMap Map<String, String> param);


    @GET("/api/search/hot")
    Call<BaseListData<HotKey>> getHotKey();


    @GET("/api/search/index")
    Call<BaseListData<Article>> getArticlesBySearch(@QueryMap Map<String, String> param);

    @GET("/api/collection")
    Call<BaseListData<Collect>> getMyCollect(@QueryMap Map<String, String> param);

    @POST("/api/collection")
    Call<Void> onCollectByArticle(@Body RequestBody request);

    @DELETE("/api/collection/{id}")
    Call<Void> deleteCollectByArticle(@Path("id") @NonNull String id);


    /**
     * Shares the praise endpoint with poster and comment likes, so the body must identify the
     * target.
     */
    @POST("/api/praise")
    Call<Void> onLikeByArticle(@Body RequestBody request);

    @GET("/api/articles/{id}")
    Call<BaseData<Article>> getAreticleDetialById(@Path("id") @NonNull String id);


}
