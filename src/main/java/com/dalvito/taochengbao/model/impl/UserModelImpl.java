/*
 * Wraps the user-account HTTP endpoints behind callback methods: profile fetch and edit, display
 * settings, password and SMS login, verification codes, registration, password reset, file upload
 * and open-id binding. Each method builds a request (a JSON map, a multipart form or plain
 * arguments), gets a Retrofit Call from the UserServer proxy made in the constructor, stores it in
 * calls under its request key and enqueues it. Both callbacks first drop that key, then turn the
 * outcome into a single listener.onSuccess or onError. Outstanding calls are tracked only so
 * onDestroy can cancel them when the owner is finished, and every method tolerates a null listener
 * by skipping notification.
 */
package com.dalvito.taochengbao.model.impl;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.UserModel;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.model.listener.onLoginResultListener;
import com.dalvito.taochengbao.net.HandleFailureUtils;
import com.dalvito.taochengbao.net.UserServer;
import com.dalvito.taochengbao.utils.EventUtils;
import com.google.gson.Gson;
import com.ixririo.libs.httpclient.ErrorUtils;
import com.ixririo.libs.httpclient.HttpClient;
import com.ixririo.libs.httpclient.data.BaseData;
import com.ixririo.libs.httpclient.data.BaseListData;
import com.ixririo.libs.httpclient.data.Result;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserModelImpl implements UserModel {
    /**
     * Each request kind gets an int key from EventUtils.generateId() when the instance is built;
     * the keys index the calls map, and each UserModelImpl object computes its own set.
     */
    public final int GET_ME = EventUtils.generateId();
    public final int GET_USER_INFO = EventUtils.generateId();
    public final int GET_LOGIN_TOKEN = EventUtils.generateId();
    public final int GET_LOGIN_TOKEN_BY_MESSAGE = EventUtils.generateId();
    public final int GET_REGISTER = EventUtils.generateId();
    public final int GET_CODE = EventUtils.generateId();
    public final int POST_RESET_PASSWORD = EventUtils.generateId();
    /**
     * modifyUserInfo and modifyUserSetting both use this key, so calls holds at most one of them;
     * starting the second while the first is pending replaces the stored entry.
     */
    public final int POST_MODIFY = EventUtils.generateId();
    public final int POST_FILE = EventUtils.generateId();
    public final int POST_BIND_OPEN_ID = EventUtils.generateId();


    /**
     * Created once in the constructor; every request method goes through this proxy.
     */
    private UserServer server;
    /**
     * In-flight calls by request key: an entry is put just before enqueue and removed at the top
     * of either callback, so whatever is left is what onDestroy cancels. SparseArray.put replaces
     * an existing entry under the same key.
     */
    private SparseArray<Call> calls = new SparseArray<>();

    public UserModelImpl() {
        server = HttpClient.getInstance().creatServer(UserServer.class);
    }

    @Override
    public void onDestroy() {
        // The size is read once; the loop only reads and cancels and never removes entries, so
        // indexes stay valid. Retrofit reports a cancelled call through onFailure, so listeners
        // can still receive onError after this; the remove in that callback then finds nothing
        // because the map has been cleared.
        int size = calls.size();
        for (int i = 0; i < size; i++) {
            Call call = calls.valueAt(i);
            if (call != null) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        // Clearing afterwards drops every entry, including cancelled calls and null values the
        // loop skipped.
        calls.clear();
    }

    @Override
    public void getUserInfo(onBaseResultListener<User> listener) {
        // Fetches the signed-in user's own profile, tracked under GET_ME rather than
        // GET_USER_INFO.
        final Call<BaseData<User>> call = server.getUserInfo();
        calls.put(GET_ME, call);
        call.enqueue(new Callback<BaseData<User>>() {
            @Override
            public void onResponse(Call<BaseData<User>> call, Response<BaseData<User>> response) {
                // Removal comes before the listener check, so the entry is dropped even when
                // nobody is listening.
                calls.remove(GET_ME);
                if (listener != null) {
                    BaseData<User> body = response.body();
                    // A response counts as success if ProtocolStatus accepts its code or Retrofit
                    // sees a 2xx status. Retrofit only parses body() for 2xx, so a non-2xx code
                    // let in by ProtocolStatus reaches this branch with a null body and ends in
                    // the -99 error below.
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        if (body != null && body.data != null) {
                            listener.onSuccess(body.data);
                        } else {
                            // -99 marks a success status with no data; the server's message is
                            // reused when the body has one, otherwise a fixed retry text is sent.
                            listener.onError(-99, body != null && !TextUtils.isEmpty(body.message) ? body.message : "获取失败，请重试");
                        }
                    } else {
                        // For error statuses the message comes from ErrorUtils.parseError and the
                        // HTTP status is passed on as the code, so a 401 becomes onError(401,
                        // message); a null result or empty message falls back to the fixed text.
                        Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result != null && !TextUtils.isEmpty(result.message) ? result.message : "获取失败，请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<User>> call, Throwable t) {
                calls.remove(GET_ME);
                if (listener != null) {
                    // Transport failures carry no response, so both code and message come from
                    // HandleFailureUtils.
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void getUserInfoById(String userid, onBaseResultListener<User> listener) {
        // Same flow as getUserInfo, but the user id is handed unchanged to the server and the call
        // is tracked under GET_USER_INFO.
        final Call<BaseData<User>> call = server.getUserInfoById(userid);
        calls.put(GET_USER_INFO, call);
        call.enqueue(new Callback<BaseData<User>>() {
            @Override
            public void onResponse(Call<BaseData<User>> call, Response<BaseData<User>> response) {
                calls.remove(GET_USER_INFO);
                if (listener != null) {
                    BaseData<User> body = response.body();
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        if (body != null && body.data != null) {
                            listener.onSuccess(body.data);
                        } else {
                            listener.onError(-99, body != null && !TextUtils.isEmpty(body.message) ? body.message : "获取失败，请重试");
                        }
                    } else {
                        Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result != null && !TextUtils.isEmpty(result.message) ? result.message : "获取失败，请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<User>> call, Throwable t) {
                calls.remove(GET_USER_INFO);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void modifyUserInfo(String nick, String avatar, String mySign, int areaId, String sex, String gtId,
                               int openType, String uid, String version, onBaseResultListener<User> listener) {
        // Only non-empty strings go into the request; TextUtils.isEmpty treats null and "" alike,
        // so passing either leaves that field out of the JSON.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(nick)) {
            params.put("name", nick);
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(mySign)) {
            params.put("signature", mySign);
        }
        // Negative numbers mean "omit": areaId -1 sends no area_id, while 0 is sent as "0".
        if (areaId >= 0) {
            params.put("area_id", String.valueOf(areaId));
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("gender", sex);
        }
        if (!TextUtils.isEmpty(gtId)) {
            params.put("gt_cid", gtId);
        }
        // openType follows the same rule as areaId: negatives are left out, zero and above are
        // sent as strings.
        if (openType >= 0) {
            params.put("open_type", String.valueOf(openType));
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(version)) {
            params.put("version", version);
        }
        // Gson writes the map as a flat JSON object of string values, e.g. nick "Bo" and areaId 3
        // with the rest empty or negative gives {"name":"Bo","area_id":"3"}, in HashMap order.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        final Call<BaseData<User>> call = server.modifyUser(body);
        calls.put(POST_MODIFY, call);
        call.enqueue(new Callback<BaseData<User>>() {
            @Override
            public void onResponse(Call<BaseData<User>> call, Response<BaseData<User>> response) {
                calls.remove(POST_MODIFY);
                if (listener != null) {
                    // Unlike the profile fetch, the -99 case here always sends the fixed failure
                    // text and ignores any server message in the body.
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        if (response.body() != null && response.body().data != null) {
                            listener.onSuccess(response.body().data);
                        } else {
                            listener.onError(-99, "修改失败");
                        }
                    } else {
                        // Error statuses still try the server's parsed message before falling back
                        // to the same fixed text.
                        Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result != null && !TextUtils.isEmpty(result.message) ? result.message : "修改失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<User>> call, Throwable t) {
                calls.remove(POST_MODIFY);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void modifyUserSetting(boolean showComment, boolean showPhoto, boolean showCollection, onBaseResultListener<User> listener) {
        HashMap<String, String> params = new HashMap<>();
        // All three flags are always sent, each as "1" or "0"; showPhoto travels under the key
        // show_poster. The request goes to the same modifyUser endpoint as profile edits.
        params.put("show_comment", showComment ? "1" : "0");
        params.put("show_poster", showPhoto ? "1" : "0");
        params.put("show_collection", showCollection ? "1" : "0");

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        final Call<BaseData<User>> call = server.modifyUser(body);
        calls.put(POST_MODIFY, call);
        call.enqueue(new Callback<BaseData<User>>() {
            @Override
            public void onResponse(Call<BaseData<User>> call, Response<BaseData<User>> response) {
                // The result is handled exactly as in modifyUserInfo, including the shared
                // POST_MODIFY key.
                calls.remove(POST_MODIFY);
                if (listener != null) {
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        if (response.body() != null && response.body().data != null) {
                            listener.onSuccess(response.body().data);
                        } else {
                            listener.onError(-99, "修改失败");
                        }
                    } else {
                        Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result != null && !TextUtils.isEmpty(result.message) ? result.message : "修改失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<User>> call, Throwable t) {
                calls.remove(POST_MODIFY);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void onLogin(String userName, String pwd, onBaseResultListener<Token> listener) {
        HashMap<String, String> params = new HashMap<>();
        // Password-grant token request: client credentials from Constants, grant_type "password",
        // the user's name and password, and scope "*".
        params.put("client_id", Constants.ClientId);
        params.put("client_secret", Constants.ClientSecret);
        params.put("grant_type", "password");
        params.put("username", userName);
        params.put("password", pwd);
        params.put("scope", "*");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        // This endpoint answers with a bare Token rather than a BaseData wrapper, so only a null
        // check on the body is needed.
        final Call<Token> call = server.onLogin(body);
        calls.put(GET_LOGIN_TOKEN, call);
        call.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                calls.remove(GET_LOGIN_TOKEN);
                if (listener != null) {
                    Token body = response.body();
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        if (body != null) {
                            listener.onSuccess(body);
                        } else {
                            // Every login failure, whether a missing body here or an error status
                            // below, gets the same fixed text; the server's error body is never
                            // parsed in this method.
                            listener.onError(-99, "账号或密码错误");
                        }
                    } else {
                        listener.onError(response.code(), "账号或密码错误");
                    }
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                calls.remove(GET_LOGIN_TOKEN);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void onLoginByMessage(String phone, String code, onLoginResultListener<Token> listener) {
        HashMap<String, String> params = new HashMap<>();
        // SMS login sends only the phone number and the code received by text message.
        params.put("mobile", phone);
        params.put("verify_code", code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        final Call<BaseData<Token>> call = server.onLoginByMessage(body);
        calls.put(GET_LOGIN_TOKEN_BY_MESSAGE, call);
        call.enqueue(new Callback<BaseData<Token>>() {
            @Override
            public void onResponse(Call<BaseData<Token>> call, Response<BaseData<Token>> response) {
                calls.remove(GET_LOGIN_TOKEN_BY_MESSAGE);
                if (listener != null) {
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        BaseData<Token> body = response.body();
                        if (body != null && body.data != null) {
                            // The listener also receives the token's isNewRegister flag, letting
                            // the caller tell whether this login just created the account.
                            listener.onSuccess(body.data.isNewRegister, body.data);
                        } else {
                            listener.onError(-99, "手机或验证码错误");
                        }
                    } else {
                        listener.onError(response.code(), "手机或验证码错误");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<Token>> call, Throwable t) {
                calls.remove(GET_LOGIN_TOKEN_BY_MESSAGE);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void sendCode(String phone, final onBaseResultListener<Boolean> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        // Asks the server to text a verification code; the Result body is not inspected.
        final Call<Result> call = server.sendMessageCode(body);
        calls.put(GET_CODE, call);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                calls.remove(GET_CODE);
                if (listener != null) {
                    // Success depends only on the status check, and the listener always gets true.
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        listener.onSuccess(true);
                    } else {
                        Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result != null && !TextUtils.isEmpty(result.message) ? result.message : "发送失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                calls.remove(GET_CODE);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Registers with phone, password and SMS code in one JSON body; success carries no data, only
     * true.
     */
    public void onRegister(String phone, String pwd, String code, final onBaseResultListener<Boolean> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", pwd);
        params.put("verify_code", code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        final Call<Result> call = server.onRegister(body);
        calls.put(GET_REGISTER, call);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                calls.remove(GET_REGISTER);
                if (listener != null) {
                    Result result = response.body();
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        listener.onSuccess(true);
                    } else {
                        // The error message is parsed from the error body before falling back to
                        // the fixed registration text.
                        result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result != null && !TextUtils.isEmpty(result.message) ? result.message : "注册失败，请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                calls.remove(GET_REGISTER);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    /**
     * Same body shape as onRegister but sent to the resetPassword endpoint and tracked under
     * POST_RESET_PASSWORD.
     */
    public void resetPasswd(String phone, String pwd, String code, final onBaseResultListener<Boolean> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", pwd);
        params.put("verify_code", code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        final Call<Result> call = server.resetPassword(body);
        calls.put(POST_RESET_PASSWORD, call);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                calls.remove(POST_RESET_PASSWORD);
                if (listener != null) {
                    Result result = response.body();
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        listener.onSuccess(true);
                    } else {
                        // As in onRegister, only error statuses read a message, here through
                        // ErrorUtils with the reset fallback text.
                        result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result != null && !TextUtils.isEmpty(result.message) ? result.message : "重置失败，请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                calls.remove(POST_RESET_PASSWORD);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void uploadFile(List<File> files, onBaseResultListener<List<MFile>> listener) {
        // Builds one multipart form in which every file is a part named "file[]" with its own file
        // name, so the server gets them as one array. A null list throws in the loop, and an empty
        // list makes OkHttp's build() throw because a multipart body needs at least one part.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String type = "image/png";
        for (File file : files) {
            // The media type comes from a substring test on the whole path: "/sdcard/a.jpeg" is
            // sent as image/jpeg, and any other name, such as "/sdcard/a.webp", is sent as
            // image/png.
            if (file.getPath().contains(".jpg") || file.getPath().contains(".jpeg")) {
                type = "image/jpeg";
            } else {
                type = "image/png";
            }
            builder.addFormDataPart("file[]", file.getName(), RequestBody.create(MediaType.parse(type), file));
        }

        RequestBody body = builder.build();
        final Call<BaseListData<MFile>> call = server.uploadFile(body);
        calls.put(POST_FILE, call);
        call.enqueue(new Callback<BaseListData<MFile>>() {
            @Override
            public void onResponse(Call<BaseListData<MFile>> call, Response<BaseListData<MFile>> response) {
                calls.remove(POST_FILE);
                if (listener != null) {
                    BaseListData<MFile> body = response.body();
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        // An empty returned list is treated like a missing one and reported as
                        // -99.
                        if (body != null && body.data != null && body.data.size() > 0) {
                            listener.onSuccess(body.data);
                        } else {
                            listener.onError(-99, "上传失败");
                        }
                    } else {
                        Result result = ErrorUtils.parseError(response);
                        // Error statuses use the server's parsed message or a retry text that
                        // differs from the -99 text above.
                        listener.onError(response.code(), result != null && !TextUtils.isEmpty(result.message) ? result.message : "上传失败，请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseListData<MFile>> call, Throwable t) {
                calls.remove(POST_FILE);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }

    @Override
    public void onBindOpenId(String type, String openId, final onBaseResultListener<Boolean> listener) {
        // Type and open id are passed straight to the server; the call is typed Void, so only the
        // status decides the outcome.
        final Call<Void> call = server.onBindOpenId(type, openId);
        calls.put(POST_BIND_OPEN_ID, call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                calls.remove(POST_BIND_OPEN_ID);
                if (listener != null) {
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        // No payload is read on success; the listener gets true.
                        listener.onSuccess(true);
                    } else {
                        Result result = ErrorUtils.parseError(response);
                        // Error statuses try the server's message first and fall back to the fixed
                        // binding-failure text.
                        listener.onError(response.code(), result != null && !TextUtils.isEmpty(result.message) ? result.message : "绑定失败，请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                calls.remove(POST_BIND_OPEN_ID);
                if (listener != null) {
                    listener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });
    }
}
