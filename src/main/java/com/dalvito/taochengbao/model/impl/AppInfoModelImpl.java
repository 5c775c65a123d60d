/*
 * Wraps the app-info endpoints of AppInfoServer (feedback and disclosure posts, image upload,
 * area, version, system info, splash and file download) behind one model. Each method enqueues an
 * asynchronous Retrofit call and reports through an onBaseResultListener. Every call is stored in
 * calls under an id while it is in flight, and its own callback removes it on response or failure,
 * so onDestroy can cancel whatever is still pending. Most callbacks count a response as a success
 * when either ProtocolStatus.isSuccess accepts the HTTP code or Retrofit reports a 2xx. On error
 * they prefer the server message parsed by ErrorUtils over a fixed fallback text.
 */
package com.dalvito.taochengbao.model.impl;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvito.taochengbao.adapter.DataAdapter;
import com.dalvito.taochengbao.bean.Area;
import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.bean.SplashInfo;
import com.dalvito.taochengbao.bean.SystemInfo;
import com.dalvito.taochengbao.bean.Version;
import com.dalvito.taochengbao.model.AppInfoModel;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.net.AppInfoServer;
import com.dalvito.taochengbao.net.HandleFailureUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.google.gson.Gson;
import com.ixririo.libs.httpclient.ErrorUtils;
import com.ixririo.libs.httpclient.HttpClient;
import com.ixririo.libs.httpclient.data.BaseData;
import com.ixririo.libs.httpclient.data.BaseListData;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppInfoModelImpl implements AppInfoModel {

    /**
     * Ids from EventUtils.generateId are keys in calls, one slot per request kind. Starting the
     * same kind again before the first finishes puts the new call in that slot in place of the
     * earlier one.
     */
    public final int POST_SUGGEST = EventUtils.generateId();
    public final int POST_DISCLOSE = EventUtils.generateId();
    public final int POST_FILES = EventUtils.generateId();
    public final int GET_AREA = EventUtils.generateId();
    public final int GET_VERSION = EventUtils.generateId();
    public final int GET_DEFAULT_CONTENT = EventUtils.generateId();
    public final int GET_SPLASH = EventUtils.generateId();
    public final int GET_FILE = EventUtils.generateId();

    /**
     * In-flight calls by key: filled when a request is enqueued, emptied entry by entry by each
     * callback and all at once by onDestroy.
     */
    private SparseArray<Call> calls;
    private AppInfoServer server;

    public AppInfoModelImpl() {
        calls = new SparseArray<>();
        server = HttpClient.getInstance().creatServer(AppInfoServer.class);
    }

    /**
     * Cancels every pending call that is not already cancelled, then empties the map. Retrofit
     * still invokes onFailure for a cancelled call, and these callbacks do not check isCanceled,
     * so their listeners receive an error after onDestroy. The remove those callbacks do on the
     * already cleared map has no effect.
     */
    @Override
    public void onDestroy() {
        int size = calls.size();
        for(int i = 0 ; i <size ; i++){
            Call call = calls.valueAt(i);
            if(call != null && !call.isCanceled()){
                call.cancel();
            }
        }
        calls.clear();
    }

    /**
     * Posts user feedback as a JSON object with type "opinion". contact is sent only when
     * non-empty, and images only when files has at least one entry, merged into one string by
     * DataAdapter.mergeFileString. A success reports true. A non-success status reports the status
     * code with the parsed server message or a fallback text. A transport failure reports the code
     * and message HandleFailureUtils derives from the throwable.
     */
    @Override
    public void onSuggest(String content, List<String> files, String contact, final onBaseResultListener<Boolean> listener) {
        HashMap<String, String > map = new HashMap<>();
        map.put("type", "opinion");
        map.put("content", content);
        if(!TextUtils.isEmpty(contact))map.put("contact", contact);
        if(files!=null && files.size()>0)map.put("images", DataAdapter.mergeFileString(files));

        RequestBody bodyRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        final Call<Void> call = server.onSuggest(bodyRequestBody);
        // Registered before enqueue so that onDestroy can cancel the request while it is still in
        // flight.
        calls.put(POST_SUGGEST, call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Removing the entry before notifying keeps calls holding only unfinished
                // requests.
                calls.remove(POST_SUGGEST);
                if(listener != null){
                    // Either test passing counts as success; the Void body is never read.
                    if(ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()){
                        listener.onSuccess(true);
                    }else{
                        com.ixririo.libs.httpclient.data.Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result!=null && !TextUtils.isEmpty(result.message)?result.message:"操作失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                calls.remove(POST_SUGGEST);
                if(listener != null){
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Same request and result handling as onSuggest, differing only in the type value "brokenews"
     * and in its own POST_DISCLOSE slot.
     */
    @Override
    public void onDisclose(String content, List<String> files, String contact, final onBaseResultListener<Boolean> listener) {
        HashMap<String, String > map = new HashMap<>();
        map.put("type", "brokenews");
        map.put("content", content);
        if(!TextUtils.isEmpty(contact))map.put("contact", contact);
        if(files!=null && files.size()>0)map.put("images", DataAdapter.mergeFileString(files));

        RequestBody bodyRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        final Call<Void> call = server.onDisclose(bodyRequestBody);
        calls.put(POST_DISCLOSE, call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                calls.remove(POST_DISCLOSE);
                if(listener != null){
                    if(ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()){
                        listener.onSuccess(true);
                    }else{
                        com.ixririo.libs.httpclient.data.Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result!=null && !TextUtils.isEmpty(result.message)?result.message:"操作失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                calls.remove(POST_DISCLOSE);
                if(listener != null){
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Uploads the files as one multipart form, with each file in a part named "file[]". files must
     * be non-null and non-empty: the loop needs a list, and OkHttp's MultipartBody.Builder.build
     * throws IllegalStateException when no part was added.
     */
    @Override
    public void uploadFile(List<File> files, final onBaseResultListener<List<MFile>> listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String fileType;
        for(File file : files){
            // The MIME type comes from a case-sensitive substring test on the whole path:
            // "a/photo.jpeg" gives image/jpeg, while "a/photo.JPG" and "a/pic.gif" both fall
            // through to image/png.
            if(file.getPath().contains(".jpg")||file.getPath().contains(".jpeg")){
                fileType="image/jpeg";
            }else{
                fileType="image/png";
            }
            builder.addFormDataPart("file[]", file.getName(), RequestBody.create(MediaType.parse(fileType), file));
        }
        RequestBody body = builder.build();

        final Call<BaseListData<MFile>> call = server.uploadFile(body);
        calls.put(POST_FILES, call);
        call.enqueue(new Callback<BaseListData<MFile>>() {
            @Override
            public void onResponse(Call<BaseListData<MFile>> call, Response<BaseListData<MFile>> response) {
                calls.remove(POST_FILES);
                if(listener != null){
                    BaseListData<MFile> data = response.body();
                    if(ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()){
                        // A success status with a missing body or an empty list is still reported
                        // as error -99, so onSuccess always receives at least one MFile.
                        if(data != null && data.data != null && data.data.size()>0){
                            listener.onSuccess(data.data);
                        }else{
                            listener.onError(-99, "上传失败");
                        }
                    }else{
                        com.ixririo.libs.httpclient.data.Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result!=null && !TextUtils.isEmpty(result.message)?result.message:"上传失败，请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseListData<MFile>> call, Throwable t) {
                calls.remove(POST_FILES);
                if(listener != null){
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Looks up areas for areaId. Unlike the fixed-slot requests it takes a fresh key per call, so
     * several lookups can be pending at once and each removes only its own entry.
     */
    @Override
    public void getArea(String areaId, final onBaseResultListener<ArrayList<Area>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", areaId);
        final Call<BaseListData<Area>> call = server.getArea(map);
        final int areaKey = EventUtils.generateId();
        calls.put(areaKey, call);
        call.enqueue(new Callback<BaseListData<Area>>() {
            @Override
            public void onResponse(Call<BaseListData<Area>> call, Response<BaseListData<Area>> response) {
                calls.remove(areaKey);
                if(listener != null){
                    if(ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()){
                        // A success with a body but null data yields an empty list rather than an
                        // error; only a missing body gives -99.
                        if(response!=null && response.body()!=null){
                            ArrayList<Area> data = new ArrayList<Area>();
                            if(response.body().data!=null)data.addAll(response.body().data);
                            listener.onSuccess(data);
                        }else{
                            listener.onError(-99, "获取失败，请重试");
                        }
                    }else{
                        com.ixririo.libs.httpclient.data.Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result!=null && !TextUtils.isEmpty(result.message)?result.message:"获取失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseListData<Area>> call, Throwable t) {
                calls.remove(areaKey);
                if(listener != null){
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Fetches version info, passing the literal "2" to server.getVersion. A success status also
     * needs a non-null body and body data, or the listener gets -99.
     */
    @Override
    public void getVersion(final onBaseResultListener<Version> listener) {
        final Call<BaseData<Version>> call = server.getVersion("2");
        calls.put(GET_VERSION, call);
        call.enqueue(new Callback<BaseData<Version>>() {
            @Override
            public void onResponse(Call<BaseData<Version>> call, Response<BaseData<Version>> response) {
                calls.remove(GET_VERSION);
                if(listener != null){
                    if(ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()){
                        if(response!=null && response.body()!=null && response.body().data!=null){
                            listener.onSuccess(response.body().data);
                        }else{
                            listener.onError(-99, "获取失败，请重试");
                        }
                    }else{
                        com.ixririo.libs.httpclient.data.Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result!=null && !TextUtils.isEmpty(result.message)?result.message:"获取失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<Version>> call, Throwable t) {
                calls.remove(GET_VERSION);
                if(listener != null){
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Fetches SystemInfo through server.getDefaultSignature, tracked under GET_DEFAULT_CONTENT.
     * Result handling matches getVersion.
     */
    @Override
    public void getSystemInfo(final onBaseResultListener<SystemInfo> listener) {
        final Call<BaseData<SystemInfo>> call = server.getDefaultSignature();
        calls.put(GET_DEFAULT_CONTENT, call);
        call.enqueue(new Callback<BaseData<SystemInfo>>() {
            @Override
            public void onResponse(Call<BaseData<SystemInfo>> call, Response<BaseData<SystemInfo>> response) {
                calls.remove(GET_DEFAULT_CONTENT);
                if(listener != null){
                    if(ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()){
                        if(response!=null && response.body()!=null && response.body().data!=null){
                            listener.onSuccess(response.body().data);
                        }else{
                            listener.onError(-99, "获取失败，请重试");
                        }
                    }else{
                        com.ixririo.libs.httpclient.data.Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result!=null && !TextUtils.isEmpty(result.message)?result.message:"获取失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<SystemInfo>> call, Throwable t) {
                calls.remove(GET_DEFAULT_CONTENT);
                if(listener != null){
                    int code = HandleFailureUtils.getCode(t);
                    String msg = HandleFailureUtils.getMessage(t);
                    listener.onError(code, msg);
                }
            }
        });
    }

    /**
     * Fetches SplashInfo under GET_SPLASH, with the same result handling as getVersion.
     */
    @Override
    public void getSplash(final onBaseResultListener<SplashInfo> listener) {
        final Call<BaseData<SplashInfo>> call = server.getSplashes();
        calls.put(GET_SPLASH, call);
        call.enqueue(new Callback<BaseData<SplashInfo>>() {
            @Override
            public void onResponse(Call<BaseData<SplashInfo>> call, Response<BaseData<SplashInfo>> response) {
                calls.remove(GET_SPLASH);
                if(listener != null){
                    if(ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()){
                        if(response!=null && response.body()!=null && response.body().data!=null){
                            listener.onSuccess(response.body().data);
                        }else{
                            listener.onError(-99, "获取失败，请重试");
                        }
                    }else{
                        com.ixririo.libs.httpclient.data.Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result!=null && !TextUtils.isEmpty(result.message)?result.message:"获取失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<SplashInfo>> call, Throwable t) {
                calls.remove(GET_SPLASH);
                if(listener != null){
                    int code = HandleFailureUtils.getCode(t);
                    String msg = HandleFailureUtils.getMessage(t);
                    listener.onError(code, msg);
                }
            }
        });
    }

    /**
     * Downloads url and hands the raw ResponseBody to the listener, which then owns it and must
     * read and close it. A null or empty url starts nothing and never calls the listener.
     */
    @Override
    public void downFile(String url, final onBaseResultListener<ResponseBody> listener) {
        if(!TextUtils.isEmpty(url)){
            final Call<ResponseBody> call = server.downloadFile(url);
            calls.put(GET_FILE, call);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    calls.remove(GET_FILE);
                    if(listener != null){
                        // Only Retrofit's 2xx test decides success here; ProtocolStatus is not
                        // consulted.
                        if(response!=null && response.isSuccessful()){
                            if(response.body()!=null){
                                listener.onSuccess(response.body());
                            }else{
                                listener.onError(-99, "获取失败，请重试");
                            }
                        }else{
                            com.ixririo.libs.httpclient.data.Result result = ErrorUtils.parseError(response);
                            listener.onError(response.code(), result!=null && !TextUtils.isEmpty(result.message)?result.message:"获取失败,请重试");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    calls.remove(GET_FILE);
                    if(listener != null){
                        int code = HandleFailureUtils.getCode(t);
                        String msg = HandleFailureUtils.getMessage(t);
                        listener.onError(code, msg);
                    }
                }
            });
        }
    }

}
