/*
 * Sends comment requests (add, delete, list, detail, like) through a Retrofit service taken from
 * the shared HttpClient, and reports each outcome to a caller-supplied onBaseResultListener. Each
 * request method builds its parameters, stores the enqueued Call in a SparseArray under a
 * per-operation id, and removes that entry when the response or failure arrives. A success status
 * yields onSuccess. An error response yields onError with the server's parsed message or a fixed
 * fallback text. A transport failure yields onError with a code and message derived from the
 * throwable. onDestroy cancels whatever is still registered.
 */
package com.dalvito.taochengbao.model.impl;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.adapter.DataAdapter;
import com.dalvito.taochengbao.bean.Comment;
import com.dalvito.taochengbao.model.CommentModel;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.net.CommentServer;
import com.dalvito.taochengbao.net.HandleFailureUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.google.gson.Gson;
import com.ixririo.libs.httpclient.ErrorUtils;
import com.ixririo.libs.httpclient.HttpClient;
import com.ixririo.libs.httpclient.data.BaseData;
import com.ixririo.libs.httpclient.data.BaseListData;
import com.ixririo.libs.httpclient.data.Result;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentModelImpl implements CommentModel {

    /**
     * Keys into calls, one per operation. Each operation keeps at most one entry under its key, so
     * starting the same operation again replaces the stored Call, and only the newest one can then
     * be reached for cancellation.
     */
    public final int GET_GET_COMMENT_LIST = EventUtils.generateId();
    public final int GET_GET_COMMENT_DETAIL = EventUtils.generateId();
    public final int GET_ADD_COMMENT = EventUtils.generateId();
    public final int GET_LIKE_BY_COMMENT = EventUtils.generateId();
    public final int DELETE_COMMENT = EventUtils.generateId();

    /**
     * Pending calls keyed by the operation ids above. An entry is filled when a request is
     * enqueued and removed by its callback or by onDestroy.
     */
    private SparseArray<Call> calls = new SparseArray<>();
    private CommentServer server = HttpClient.getInstance().creatServer(CommentServer.class);

    @Override
    public void onDestroy() {
        // Cancelling does not remove entries, so the array is cleared after the loop, leaving no
        // reference to a finished or cancelled Call.
        int size = calls.size();
        for (int i = 0; i < size; i++) {
            Call call = calls.valueAt(i);
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
    }

    @Override
    public void addComment(String articleId, String replyId, String userId, String content, final onBaseResultListener<Comment> listener) {
        // Only aid and content are always sent. fid and rid are added just when non-empty, so a
        // top-level comment (replyId null, userId "") produces a body with only the aid and
        // content keys.
        Map<String, String> commentMap = new HashMap<String, String>();
        commentMap.put("aid", articleId);
        if (!TextUtils.isEmpty(replyId)) {
            commentMap.put("fid", replyId);
        }
        if (!TextUtils.isEmpty(userId)) {
            commentMap.put("rid", userId);
        }
        commentMap.put("content", content);
        // The parameters travel as a JSON body that Gson encodes from the map, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(commentMap));
        Call<Void> call = server.addComment(body);
        calls.put(GET_ADD_COMMENT, call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                calls.remove(GET_ADD_COMMENT);
                if (listener != null) {
                    // Either the protocol status check or a 2xx code counts as success. The
                    // response type is Void, so onSuccess receives null.
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        listener.onSuccess(null);
                    } else {
                        String msg = "操作失败,请重试";
                        // The error body is parsed into a Result, and its message replaces the
                        // fallback text only when it is non-empty.
                        Result result = ErrorUtils.parseError(response);
                        if (result != null && !TextUtils.isEmpty(result.message)) {
                            msg = result.message;
                        }
                        listener.onError(response.code(), msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                calls.remove(GET_ADD_COMMENT);
                if (listener != null) {
                    // Reached when there is no HTTP response at all. HandleFailureUtils maps the
                    // throwable to the code and message passed on.
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void onClickCollectByComment(int id, onBaseResultListener<Boolean> listener) {

    }

    @Override
    public void onDeleteComment(String id, final onBaseResultListener<Boolean> listener) {
        // The id goes straight to the service. Success is reported as true because the Void
        // response carries no data.
        Call<Void> call = server.onDeleteComment(id);
        calls.put(DELETE_COMMENT, call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                calls.remove(DELETE_COMMENT);
                if (listener != null) {
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        listener.onSuccess(true);
                    } else {
                        String msg = "删除失败,请重试";
                        Result result = ErrorUtils.parseError(response);
                        if (result != null && !TextUtils.isEmpty(result.message)) {
                            msg = result.message;
                        }
                        listener.onError(response.code(), msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                calls.remove(DELETE_COMMENT);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void getCommentList(String uid, int page, final onBaseResultListener<List<Comment>> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // String.valueOf on a String turns a null uid into the text "null" rather than leaving the
        // key out. The page size always comes from Constants.pageCount.
        map.put("user_id", String.valueOf(uid));
        map.put("page", String.valueOf(page));
        map.put("per_page", String.valueOf(Constants.pageCount));
        Call<BaseListData<Comment>> commentCall = server.getCommentList(map);
        calls.put(GET_GET_COMMENT_LIST, commentCall);
        commentCall.enqueue(new Callback<BaseListData<Comment>>() {
            @Override
            public void onResponse(Call<BaseListData<Comment>> call, Response<BaseListData<Comment>> response) {
                calls.remove(GET_GET_COMMENT_LIST);
                if (listener != null) {
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        BaseListData<Comment> result = response.body();
                        // A success status with no body is still reported as an error, using the
                        // HTTP code and a short fallback message.
                        if (result != null) {
                            List<Comment> list = result.data;
                            // The list passes through DataAdapter.checkDeleteComment, and its
                            // return value, not the raw server list, is what the listener
                            // receives.
                            list = DataAdapter.checkDeleteComment(list);
                            listener.onSuccess(list);
                        } else {
                            listener.onError(response.code(), "获取失败");
                        }
                    } else {
                        String msg = "获取失败,请重试";
                        Result result = ErrorUtils.parseError(response);
                        if (result != null && !TextUtils.isEmpty(result.message)) {
                            msg = result.message;
                        }
                        listener.onError(response.code(), msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseListData<Comment>> call, Throwable t) {
                calls.remove(GET_GET_COMMENT_LIST);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void getCommentDetail(String id, final onBaseResultListener<Comment> listener) {
        Call<BaseData<Comment>> call = server.getCommentDetailById(id);
        calls.put(GET_GET_COMMENT_DETAIL, call);
        call.enqueue(new Callback<BaseData<Comment>>() {
            @Override
            public void onResponse(Call<BaseData<Comment>> call, Response<BaseData<Comment>> response) {
                calls.remove(GET_GET_COMMENT_DETAIL);
                if (listener != null) {
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        // A missing body is reported with the fixed code -99 instead of the HTTP
                        // code, unlike in getCommentList.
                        if (response != null && response.body() != null) {
                            Comment result = response.body().data;
                            listener.onSuccess(result);
                        } else {
                            listener.onError(-99, "获取失败，请重试");
                        }
                    } else {
                        String msg = "获取失败,请重试";
                        Result result = ErrorUtils.parseError(response);
                        if (result != null && !TextUtils.isEmpty(result.message)) {
                            msg = result.message;
                        }
                        listener.onError(response.code(), msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<Comment>> call, Throwable t) {
                calls.remove(GET_GET_COMMENT_DETAIL);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void onClickLikeByComment(int id, final onBaseResultListener<Boolean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // The like endpoint is told the content type. For id 42 the JSON body carries type
        // "comment" and content_id "42", the id being sent as a string.
        map.put("type", "comment");
        map.put("content_id", String.valueOf(id));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Call<Void> call = server.onLikeByComment(body);
        calls.put(GET_LIKE_BY_COMMENT, call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The entry is removed only if it still holds this call. If another like was
                // started before this one finished, the newer Call stays registered, so onDestroy
                // can still cancel it.
                if (calls.get(GET_LIKE_BY_COMMENT) == call) {
                    calls.remove(GET_LIKE_BY_COMMENT);
                }
                if (listener != null) {
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        listener.onSuccess(true);
                    } else {
                        String msg = "操作失败,请重试";
                        Result result = ErrorUtils.parseError(response);
                        if (result != null && !TextUtils.isEmpty(result.message)) {
                            msg = result.message;
                        }
                        listener.onError(response.code(), msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Uses the same identity check as onResponse, so the failure of an older like
                // request never drops the newer pending one.
                if (calls.get(GET_LIKE_BY_COMMENT) == call) {
                    calls.remove(GET_LIKE_BY_COMMENT);
                }
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }
}
