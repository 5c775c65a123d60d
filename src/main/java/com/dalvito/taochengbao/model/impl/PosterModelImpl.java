/*
 * Fetches, uploads, deletes and likes posters for the app's poster screens, and returns each
 * result asynchronously through an onBaseResultListener. Each network method builds a Retrofit
 * call on the AppInfoServer created in the constructor. It stores the call in the calls map under
 * that operation's key, enqueues it, and removes it again in both onResponse and onFailure before
 * it reports to the listener. onDestroy cancels whatever calls are still stored. When
 * Constants.isDebug and Constants.isTestData are both set, the tag, tag-poster and user-poster
 * queries skip the network and answer at once from the built-in arrays.
 */
package com.dalvito.taochengbao.model.impl;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.bean.PosterTag;
import com.dalvito.taochengbao.bean.RecommendCover;
import com.dalvito.taochengbao.bean.RecommendCoverItem;
import com.dalvito.taochengbao.model.PosterModel;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.net.AppInfoServer;
import com.dalvito.taochengbao.net.HandleFailureUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.google.gson.Gson;
import com.ixririo.libs.httpclient.ErrorUtils;
import com.ixririo.libs.httpclient.HttpClient;
import com.ixririo.libs.httpclient.data.BaseData;
import com.ixririo.libs.httpclient.data.BaseListData;
import com.ixririo.libs.httpclient.data.Result;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every network method reports failure the same way. An HTTP error passes the code and the
 * server's message, or a fixed fallback text when there is none. A successful response with no
 * usable body passes -99. A transport failure passes the code and message from HandleFailureUtils.
 */
public class PosterModelImpl implements PosterModel {
    /**
     * These eight instance keys index the calls map, one per kind of request. A second request of
     * the same kind replaces the stored call, so only the latest call of each kind is tracked and
     * can be cancelled by onDestroy.
     */
    public final int GET_RECOMMEND_POSTER_TAGS = EventUtils.generateId();
    public final int GET_RECOMMEND_POSTER_BY_TAGS = EventUtils.generateId();
    public final int GET_POSTER_BY_USER = EventUtils.generateId();
    public final int GET_POSTER_DETAIL_BY_ID = EventUtils.generateId();
    public final int DELETE_POSTER_BY_USER = EventUtils.generateId();
    public final int POST_LIKE_BY_POSTER = EventUtils.generateId();
    public final int  POST_UPLOAD_POSTER= EventUtils.generateId();
    public final int POST_UPLOAD_FILE = EventUtils.generateId();
    /**
     * Holds the in-flight calls, keyed by the operation ids above. Callbacks remove their own
     * entry, so normally only unfinished calls remain here.
     */
    private SparseArray<Call> calls = new SparseArray<>();
    /**
     * Created once in the constructor and shared by every request method.
     */
    private AppInfoServer server;

    public PosterModelImpl() {
        server = HttpClient.getInstance().creatServer(AppInfoServer.class);
    }

    /**
     * The test tag names. The position of each name becomes that tag's id in createTags, and that
     * id is the row index used by createPoster.
     */
    String[] tagNames = new String[]{"时尚插图", "错觉", "设计感", "宠物", "卡通"};
    /**
     * Test covers per tag. Row i holds the four images shown for the tag whose id is
     * String.valueOf(i), so there must be as many rows as tagNames entries.
     */
    String[][] poster = new String[][]{
            {
                    "http://d03.res.meilishuo.net/pic/_o/4c/13/edc609bdf83a6ea28004c9e0967f_500_500.cg.jpeg",
                    "http://special.yunnan.cn/feature11/images/attachement/jpg/site2/20150228/d8cb8a259391165bad1312.jpg",
                    "http://image.meilele.com//images/upload/20130521130824_ZXaiN_thumb_600_0.jpg",
                    "http://www.aiimg.com/uploads/userup/0908/140Z35Ca3.jpg",
            },
            {
                    "http://a1.att.hudong.com/34/60/28300001051406135658600554384_950.jpg",
                    "http://p4.img.cctvpic.com/20121106/images/1352183494540_1352183494540_r.jpg",
                    "http://www.kuqin.com/upimg/allimg/081201/1427473.jpg",
                    "http://www.bio1000.com/uploads/allimg/160318/14505V060-0.jpg",
            },
            {
                    "http://p0.so.qhimgs1.com/t014698a71737dc8b24.jpg",
                    "http://cdimg.focus.cn/upload/photos/110164/sh9p2rnk.jpg",
                    "http://img.taopic.com/uploads/allimg/140321/234603-1403211I95678.jpg",
                    "http://www.missyuan.com/siyuan/day_070713/20070713_e5ad2daf92b3143fb97aMt2jVuhpriaO.jpg",
            },
            {
                    "http://tpic.home.news.cn/xhCloudNewsPic/xhpic001/M03/D8/60/wKhTglZSrNUEAAAAAAAAAAAAAAA79.jpeg",
                    "http://imgx.xiawu.com/xzimg/i4/i3/19399027375387274/T15mL_XhliXXXXXXXX_!!0-item_pic.jpg",
                    "http://a4.att.hudong.com/63/57/28300001051406137894576770435_950.jpg",
                    "http://pic.ik123.com/uploads/allimg/150805/17-150P5143943.jpg",
            },
            {
                    "http://wenwen.soso.com/p/20100726/20100726120514-1788743777.jpg",
                    "http://wenwen.soso.com/p/20091206/20091206152209-1463977515.jpg",
                    "http://img.zcool.cn/community/012ac9574ba64a32f875a429004caa.jpg",
                    "http://img.hb.aicdn.com/653379ed1c157574b812173d107d20583aae9e1cc486-voZY3a_fw580",
            }
    };
    /**
     * Flat list of test poster images. createMyPoster reads only indexes 0 to 9 of the 20 entries.
     */
    String[] posterUrl = new String[]{
            "http://d03.res.meilishuo.net/pic/_o/4c/13/edc609bdf83a6ea28004c9e0967f_500_500.cg.jpeg",
            "http://special.yunnan.cn/feature11/images/attachement/jpg/site2/20150228/d8cb8a259391165bad1312.jpg",
            "http://image.meilele.com//images/upload/20130521130824_ZXaiN_thumb_600_0.jpg",
            "http://www.aiimg.com/uploads/userup/0908/140Z35Ca3.jpg",
            "http://a1.att.hudong.com/34/60/28300001051406135658600554384_950.jpg",
            "http://p4.img.cctvpic.com/20121106/images/1352183494540_1352183494540_r.jpg",
            "http://www.kuqin.com/upimg/allimg/081201/1427473.jpg",
            "http://www.bio1000.com/uploads/allimg/160318/14505V060-0.jpg",
            "http://p0.so.qhimgs1.com/t014698a71737dc8b24.jpg",
            "http://cdimg.focus.cn/upload/photos/110164/sh9p2rnk.jpg",
            "http://img.taopic.com/uploads/allimg/140321/234603-1403211I95678.jpg",
            "http://www.missyuan.com/siyuan/day_070713/20070713_e5ad2daf92b3143fb97aMt2jVuhpriaO.jpg",
            "http://tpic.home.news.cn/xhCloudNewsPic/xhpic001/M03/D8/60/wKhTglZSrNUEAAAAAAAAAAAAAAA79.jpeg",
            "http://imgx.xiawu.com/xzimg/i4/i3/19399027375387274/T15mL_XhliXXXXXXXX_!!0-item_pic.jpg",
            "http://a4.att.hudong.com/63/57/28300001051406137894576770435_950.jpg",
            "http://pic.ik123.com/uploads/allimg/150805/17-150P5143943.jpg",
            "http://wenwen.soso.com/p/20100726/20100726120514-1788743777.jpg",
            "http://wenwen.soso.com/p/20091206/20091206152209-1463977515.jpg",
            "http://img.zcool.cn/community/012ac9574ba64a32f875a429004caa.jpg",
            "http://img.hb.aicdn.com/653379ed1c157574b812173d107d20583aae9e1cc486-voZY3a_fw580",
    };

    /**
     * Call this when the owner is torn down. Once it runs, no stored call is left active and the
     * map is empty.
     */
    @Override
    public void onDestroy() {
        // The size is read once before the loop, and cancelling does not change the map here, so
        // the loop sees a stable set of entries.
        int size = calls.size();
        for (int i = 0; i < size; i++) {
            Call call = calls.valueAt(i);
            if (call == null) {
                continue;
            }
            // This skips calls that are already cancelled. A cancelled enqueued Retrofit call
            // still goes to onFailure, and there its listener gets an error.
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        // Clearing afterwards means later callbacks from cancelled calls remove keys that are
        // already gone, which SparseArray ignores.
        calls.clear();
    }

    /**
     * Builds five test tags with ids "0" to "4" and names taken from tagNames in order. For
     * example, index 2 gives id "2" and the third name.
     */
    private List<PosterTag> createTags(){
        List<PosterTag> tags = new ArrayList<>();
        // The count of 5 is fixed rather than taken from tagNames.length. It matches both tagNames
        // and the number of rows in poster.
        for (int i = 0; i < 5; i++) {
            PosterTag e = new PosterTag();
            e.id = String.valueOf(i);
            e.name = tagNames[i];
            tags.add(e);
        }
        return tags;
    }


    /**
     * Turns one poster row into cover items. The tag id must parse as an int within the row range:
     * a non-numeric id throws NumberFormatException, and "5" or higher throws
     * ArrayIndexOutOfBoundsException.
     */
    List<RecommendCoverItem> createPoster(PosterTag tag){
        ArrayList<RecommendCoverItem> temp = new ArrayList<>();
        String[] x = poster[Integer.parseInt(tag.id)];
        for (int i = 0; i < x.length; i++) {
            RecommendCoverItem item = new RecommendCoverItem();
            // The test data has no separate thumbnail, so thumb and url both point to the same
            // image.
            item.thumb = x[i];
            item.url = x[i];
            temp.add(item);
        }
        return temp;
    }

    @Override
    public void getRecommendPosterTags(final onBaseResultListener<List<PosterTag>> l) {
        if (Constants.isDebug && Constants.isTestData) {
            l.onSuccess(createTags());
        } else {
            Call<BaseListData<PosterTag>> call = server.getRecommendPosterTags();
            calls.put(GET_RECOMMEND_POSTER_TAGS, call);
            call.enqueue(new Callback<BaseListData<PosterTag>>() {
                @Override
                public void onResponse(Call<BaseListData<PosterTag>> call, Response<BaseListData<PosterTag>> response) {
                    calls.remove(GET_RECOMMEND_POSTER_TAGS);
                    if (l == null) {
                        return;
                    }
                    BaseListData<PosterTag> body = response.body();
                    // With a 2xx status, a missing body counts as an error (-99). Otherwise the
                    // data list goes through as is, and it may be null or empty.
                    if (response.isSuccessful()) {
                        if (body == null) {
                            l.onError(-99, "获取失败");
                        } else {
                            l.onSuccess(body.data);
                        }
                    } else {
                        // ErrorUtils tries to read a server message from the error body. If it
                        // yields null or an empty message, the fixed fallback text is shown
                        // instead.
                        Result result = ErrorUtils.parseError(response);
                        l.onError(response.code(), result == null || TextUtils.isEmpty(result.message) ? "获取失败，请重试" : result.message);
                    }
                }

                @Override
                public void onFailure(Call<BaseListData<PosterTag>> call, Throwable t) {
                    calls.remove(GET_RECOMMEND_POSTER_TAGS);
                    if (l == null) {
                        return;
                    }
                    l.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            });
        }
    }

    @Override
    public void getRecommendPosterByTag(PosterTag tag, final onBaseResultListener<List<RecommendCoverItem>> l) {
        if(Constants.isTestData&&Constants.isDebug){
            l.onSuccess(createPoster(tag));
        }else {
        HashMap<String, String> map = new HashMap<>();
        map.put("catid", tag.id);
        Call<BaseListData<RecommendCover>> call = server.getRecommendPosterByTag(map);
        calls.put(GET_RECOMMEND_POSTER_BY_TAGS, call);
        call.enqueue(new Callback<BaseListData<RecommendCover>>() {
            @Override
            public void onResponse(Call<BaseListData<RecommendCover>> call, Response<BaseListData<RecommendCover>> response) {
                calls.remove(GET_RECOMMEND_POSTER_BY_TAGS);
                if (l == null) {
                    return;
                }
                BaseListData<RecommendCover> body = response.body();
                if (response.isSuccessful()) {
                    if (body == null) {
                        l.onError(-99, "获取失败，请重试");
                    } else {
                        // The server returns a list of cover groups. Only the pictures of the
                        // first group are used, and an absent or empty list gives the listener
                        // null rather than an error.
                        l.onSuccess(body.data == null || body.data.size() == 0 ? null : body.data.get(0).pictures);
                    }
                } else {
                    Result result = ErrorUtils.parseError(response);
                    l.onError(response.code(), result == null || TextUtils.isEmpty(result.message) ? "获取失败，请重试" : result.message);
                }
            }

            @Override
            public void onFailure(Call<BaseListData<RecommendCover>> call, Throwable t) {
                calls.remove(GET_RECOMMEND_POSTER_BY_TAGS);
                if (l == null) {
                    return;
                }
                l.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
            }
        });
        }
    }

    @Override
    public void getMyPosterList(String uid, int page, final onBaseResultListener<List<Poster>> l) {
        if(Constants.isDebug&&Constants.isTestData){
            if(page==3){
                l.onSuccess(null);
            }else {
                l.onSuccess(createMyPoster());
            }
        }else {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("page", String.valueOf(page));
        // The page size comes from Constants.pageCount, so callers can tell whether another page
        // exists by comparing the returned count with it.
        map.put("per_page", String.valueOf(Constants.pageCount));
        Call<BaseListData<Poster>> call = server.getPosterListByUser(map);
        calls.put(GET_POSTER_BY_USER, call);
        call.enqueue(new Callback<BaseListData<Poster>>() {
            @Override
            public void onResponse(Call<BaseListData<Poster>> call, Response<BaseListData<Poster>> response) {
                // The entry is removed only if it is still this call. A newer request of the same
                // kind that replaced it stays tracked and cancellable. The other methods remove
                // their key without this check.
                if (calls.get(GET_POSTER_BY_USER) == call) {
                    calls.remove(GET_POSTER_BY_USER);
                }
                if (l == null) {
                    return;
                }
                BaseListData<Poster> body = response.body();
                // An error is reported only when both checks fail. A status accepted by either
                // ProtocolStatus.isSuccess or Response.isSuccessful falls through to the body
                // checks below.
                if (!ProtocolStatus.isSuccess(response.code()) && !response.isSuccessful()) {
                    Result result = ErrorUtils.parseError(response);
                    l.onError(response.code(), result == null || TextUtils.isEmpty(result.message) ? "获取失败,请重试" : result.message);
                    return;
                }
                if (body == null) {
                    l.onError(-99, "获取失败");
                } else {
                    // body.data is passed as is, so a null list reaches onSuccess as null rather
                    // than as an error.
                    l.onSuccess(body.data == null ? null : body.data);
                }
            }

            @Override
            public void onFailure(Call<BaseListData<Poster>> call, Throwable t) {
                if (calls.get(GET_POSTER_BY_USER) == call) {
                    calls.remove(GET_POSTER_BY_USER);
                }
                if (l == null) {
                    return;
                }
                l.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
            }
        });
        }
    }

    /**
     * Builds ten test posters from posterUrl[0..9]. Odd indexes are liked, and the counts are
     * offset from the index: i = 3 gives id 3, isLike true, like 203 and read 503.
     */
    private List<Poster> createMyPoster(){
        ArrayList<Poster> temp= new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Poster item= new Poster();
            item.url = posterUrl[i];
            item.isLike = i%2==1;
            item.like = i+200;
            item.read = i+500;
            item.id = i;
            temp.add(item);
        }
        return temp;
    }


    @Override
    public void getPosterDetail(String id, final onBaseResultListener<Poster> l) {
        Call<BaseData<Poster>> call = server.getPosterDetailById(id);
        calls.put(GET_POSTER_DETAIL_BY_ID, call);
        call.enqueue(new Callback<BaseData<Poster>>() {
            @Override
            public void onResponse(Call<BaseData<Poster>> call, Response<BaseData<Poster>> response) {
                calls.remove(GET_POSTER_DETAIL_BY_ID);
                if (l == null) {
                    return;
                }
                BaseData<Poster> body = response.body();
                // The same combined status check as in getMyPosterList. Only a status that neither
                // check accepts is treated as an HTTP error.
                if (!ProtocolStatus.isSuccess(response.code()) && !response.isSuccessful()) {
                    Result result = ErrorUtils.parseError(response);
                    l.onError(response.code(), result == null || TextUtils.isEmpty(result.message) ? "获取失败,请重试" : result.message);
                    return;
                }
                if (body == null) {
                    l.onError(-99, "获取失败");
                } else {
                    // body is already known to be non-null here, so this passes body.data, which
                    // may itself be null.
                    l.onSuccess(body == null ? null : body.data);
                }
            }

            @Override
            public void onFailure(Call<BaseData<Poster>> call, Throwable t) {
                calls.remove(GET_POSTER_DETAIL_BY_ID);
                if (l == null) {
                    return;
                }
                l.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
            }
        });
    }

    @Override
    public void uploadFile(File file, final onBaseResultListener<MFile> l) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String type;
        // The MIME type is chosen by a substring test on the whole path, not on the extension
        // alone. "a.jpeg" gives image/jpeg, while "a.gif" or "a.webp" is labelled image/png.
        if (file.getPath().contains(".jpg") || file.getPath().contains(".jpeg")) {
            type = "image/jpeg";
        } else {
            type = "image/png";
        }
        // The form field is named "file[]", and the server answers with a list of file records
        // even though only one file is sent.
        builder.addFormDataPart("file[]", file.getName(), RequestBody.create(MediaType.parse(type), file));
        RequestBody body = builder.build();

        Call<BaseListData<MFile>> call = server.uploadFile(body);
        calls.put(POST_UPLOAD_FILE, call);
        call.enqueue(new Callback<BaseListData<MFile>>() {
            @Override
            public void onResponse(Call<BaseListData<MFile>> call, Response<BaseListData<MFile>> response) {
                calls.remove(POST_UPLOAD_FILE);
                if (l == null) {
                    return;
                }
                BaseListData<MFile> body = response.body();
                if (!ProtocolStatus.isSuccess(response.code()) && !response.isSuccessful()) {
                    Result result = ErrorUtils.parseError(response);
                    l.onError(response.code(), result == null || TextUtils.isEmpty(result.message) ? "上传失败，请重试" : result.message);
                    return;
                }
                // A missing body, a null list or an empty list all count as a failed upload (-99).
                // Otherwise only element 0 is delivered.
                if (body == null || body.data==null || body.data.size() <= 0) {
                    l.onError(-99, "上传失败");
                } else {
                    l.onSuccess(body.data.get(0));
                }
            }

            @Override
            public void onFailure(Call<BaseListData<MFile>> call, Throwable t) {
                calls.remove(POST_UPLOAD_FILE);
                if (l == null) {
                    return;
                }
                l.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
            }
        });
    }

    @Override
    public void uploadPoster(String fid, final onBaseResultListener<Poster> l) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", fid);

        // The request body is a JSON object with one "fid" field, serialised by Gson from the map
        // and sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(map));
        Call<BaseData<Poster>> call = server.uploadPosterFile(body);
        calls.put(POST_UPLOAD_POSTER, call);
        call.enqueue(new Callback<BaseData<Poster>>() {
            @Override
            public void onResponse(Call<BaseData<Poster>> call, Response<BaseData<Poster>> response) {
                calls.remove(POST_UPLOAD_POSTER);
                if (l == null) {
                    return;
                }
                BaseData<Poster> body = response.body();
                if (!ProtocolStatus.isSuccess(response.code()) && !response.isSuccessful()) {
                    Result result = ErrorUtils.parseError(response);
                    l.onError(response.code(), result == null || TextUtils.isEmpty(result.message) ? "上传海报失败，请重试" : result.message);
                    return;
                }
                // Unlike getPosterDetail, a body whose data is null is reported as an error (-99)
                // here, so onSuccess always receives a poster.
                if (body == null || body.data == null) {
                    l.onError(-99, "上传海报失败");
                } else {
                    l.onSuccess(body.data);
                }
            }

            @Override
            public void onFailure(Call<BaseData<Poster>> call, Throwable t) {
                calls.remove(POST_UPLOAD_POSTER);
                if (l == null) {
                    return;
                }
                l.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
            }
        });
    }

    @Override
    public void deletePoster(String id, final onBaseResultListener<Boolean> l) {
        Call<BaseData<String>> call = server.deletePosterByUser(id);
        calls.put(DELETE_POSTER_BY_USER, call);
        call.enqueue(new Callback<BaseData<String>>() {
            @Override
            public void onResponse(Call<BaseData<String>> call, Response<BaseData<String>> response) {
                calls.remove(DELETE_POSTER_BY_USER);
                if (l == null) {
                    return;
                }
                if (!ProtocolStatus.isSuccess(response.code()) && !response.isSuccessful()) {
                    Result result = ErrorUtils.parseError(response);
                    l.onError(response.code(), result == null || TextUtils.isEmpty(result.message) ? "获取失败,请重试" : result.message);
                    return;
                }
                l.onSuccess(true);
            }

            @Override
            public void onFailure(Call<BaseData<String>> call, Throwable t) {
                calls.remove(DELETE_POSTER_BY_USER);
                if (l == null) {
                    return;
                }
                l.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
            }
        });
    }

    @Override
    public void onClickLikeByPoster(int id, final onBaseResultListener<Boolean> l) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "poster");
        map.put("content_id", String.valueOf(id));

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(map));
        // The call is typed Void, so no response body is parsed. Success is decided by the status
        // code alone, as in deletePoster.
        Call<Void> call = server.onLikeByPoster(body);
        calls.put(POST_LIKE_BY_POSTER, call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                calls.remove(POST_LIKE_BY_POSTER);
                if (l == null) {
                    return;
                }
                // A status that fails both checks is reported with the server's message when
                // ErrorUtils finds one, and otherwise with the fixed "operation failed" text.
                if (!ProtocolStatus.isSuccess(response.code()) && !response.isSuccessful()) {
                    Result result = ErrorUtils.parseError(response);
                    l.onError(response.code(), result == null || TextUtils.isEmpty(result.message) ? "操作失败,请重试" : result.message);
                    return;
                }
                l.onSuccess(true);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                calls.remove(POST_LIKE_BY_POSTER);
                if (l == null) {
                    return;
                }
                l.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
            }
        });
    }

}
