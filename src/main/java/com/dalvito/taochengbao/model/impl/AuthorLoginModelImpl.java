/*
 * Logs a user in through a ShareSDK platform (WeChat or QQ) and then the app server. authorLogin
 * stores the result listener, then either uses the platform's cached authorization or asks the
 * platform for user info with this object as PlatformActionListener; onComplete continues that
 * same path. Both routes build an OauthInfo and, when a uid is found, post it through
 * onLoginByOpenId, whose Token reaches the listener. Platform-side errors and cancellation go to
 * the view and a toast instead.
 */
package com.dalvito.taochengbao.model.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dalvito.taochengbao.bean.OauthInfo;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.model.AuthorLoginModel;
import com.dalvito.taochengbao.model.listener.onAuthorLoginResultListener;
import com.dalvito.taochengbao.net.UserServer;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.google.gson.Gson;
import com.ixririo.libs.httpclient.ErrorUtils;
import com.ixririo.libs.httpclient.HttpClient;
import com.ixririo.libs.httpclient.data.BaseData;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthorLoginModelImpl implements AuthorLoginModel, PlatformActionListener {

    /**
     * Key of the single server login call in calls; a new login replaces any earlier pending one
     * in that slot.
     */
    public final int GET_LOGIN_BY_OPEN_ID = EventUtils.generateId();

    private Context mContext;
    private BaseView view;
    /**
     * Set by authorLogin and read later by the asynchronous callbacks, so only the most recent
     * caller's listener is notified.
     */
    private onAuthorLoginResultListener<Token> listener;
    private SparseArray<Call> calls;
    private UserServer server;

    public AuthorLoginModelImpl(Context context, BaseView view) {
        this.mContext = context;
        this.view = view;
        calls = new SparseArray<>();
        server = HttpClient.getInstance().creatServer(UserServer.class);
    }

    /**
     * Cancels pending server calls. The login callback's onFailure returns early for cancelled
     * calls, so no error follows.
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

    @Override
    public void authorLogin(Platform plat, onAuthorLoginResultListener<Token> listener) {
        this.listener = listener;
        // With a valid cached authorization and stored profile, the data is read directly,
        // skipping the platform round trip.
        if(plat.isAuthValid() && plat != null && plat.getDb() != null){
            PlatformDb platDB = plat.getDb();
            OauthInfo oauthInfo = new OauthInfo();
            String type = "0";
            // Type codes sent to the server: "1" for WeChat, "2" for QQ, "0" for any other
            // platform.
            if (Wechat.NAME.equals(plat.getName())) {
                type = "1";
                oauthInfo.chinaType = "微信";
            } else if (QQ.NAME.equals(plat.getName())) {
                type = "2";
                oauthInfo.chinaType = "QQ";
            }
            oauthInfo.open_type = type;
            oauthInfo.gender = platDB.getUserGender();
            oauthInfo.icon = platDB.getUserIcon();
            // For WeChat the uid is the stored "unionid" value; for other platforms it is the
            // platform user id.
            if (Wechat.NAME.equals(plat.getName())) {
                oauthInfo.uid = plat.getDb().get("unionid");
            } else {
                oauthInfo.uid = platDB.getUserId();
            }
            oauthInfo.nickname = platDB.getUserName();
            if (!TextUtils.isEmpty(oauthInfo.uid)) {
                onLoginByOpenId(plat, oauthInfo);
            }else{
                // With no usable uid, the user profile is requested from the platform; the answer
                // arrives in onComplete, onError or onCancel on this object.
                plat.setPlatformActionListener(this);
                plat.SSOSetting(true);
                plat.showUser(null);
            }
        }else{
            plat.setPlatformActionListener(this);
            plat.SSOSetting(true);
            plat.showUser(null);
        }
    }

    /**
     * Posts type, openid and, when non-empty, name and avatar as JSON via server.onLoginByWX for
     * every platform type. Success needs a 2xx with non-null body data; anything else reports the
     * status code with the parsed message or a fixed fallback.
     */
    private void onLoginByOpenId(final Platform platform, final OauthInfo oauthInfo){
        HashMap<String, String > map = new HashMap<>();
        map.put("type", oauthInfo.open_type);
        map.put("openid", oauthInfo.uid);
        if(!TextUtils.isEmpty(oauthInfo.nickname))map.put("name", oauthInfo.nickname);
        if(!TextUtils.isEmpty(oauthInfo.icon))map.put("avatar", oauthInfo.icon);

        RequestBody bodyRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        final Call<BaseData<Token>> call = server.onLoginByWX(bodyRequestBody);
        calls.put(GET_LOGIN_BY_OPEN_ID, call);
        call.enqueue(new Callback<BaseData<Token>>() {
            @Override
            public void onResponse(Call<BaseData<Token>> call, Response<BaseData<Token>> response) {
                calls.remove(GET_LOGIN_BY_OPEN_ID);
                if(listener != null){
                    if(response.isSuccessful() && response.body()!=null && response.body().data!=null){
                        listener.onSuccess(response.body().data);
                    }else{
                        com.ixririo.libs.httpclient.data.Result result = ErrorUtils.parseError(response);
                        listener.onError(response.code(), result!=null && !TextUtils.isEmpty(result.message)?result.message:"授权登录失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<Token>> call, Throwable t) {
                calls.remove(GET_LOGIN_BY_OPEN_ID);
                // Calls cancelled by onDestroy end here and are dropped silently. Other failures
                // report code 0 with a fixed message.
                if (call.isCanceled()) {
                    return;
                }
                if (listener != null) {
                    listener.onError(0, "授权登录失败");
                }
            }
        });
    }

    /**
     * Handles only ACTION_USER_INFOR; other actions do nothing. For WeChat the uid comes from the
     * callback map's "unionid", turned into a string, and is null when that key is absent. If no
     * uid results, the wait indicator is hidden and the listener is not called.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        OauthInfo oauthInfo = new OauthInfo();
        String type = "0";
        if (Wechat.NAME.equals(platform.getName())) {
            type = "1";
            oauthInfo.chinaType = "微信";
        } else if (QQ.NAME.equals(platform.getName())) {
            type = "2";
            oauthInfo.chinaType = "QQ";
        }
        oauthInfo.open_type = type;
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb();
            if(hashMap != null)LogUtils.show(hashMap.toString());
            oauthInfo.gender = platDB.getUserGender();
            oauthInfo.icon = platDB.getUserIcon();
            if (Wechat.NAME.equals(platform.getName())) {
                oauthInfo.uid = hashMap.get("unionid") != null ? hashMap.get("unionid") + "" : null;
            } else {
                oauthInfo.uid = platDB.getUserId();
            }
            oauthInfo.nickname = platDB.getUserName();
            if (!TextUtils.isEmpty(oauthInfo.uid)) {
                onLoginByOpenId(platform, oauthInfo);
            }else{
                view.onHideWait();
            }
        }
    }

    /**
     * Hides the wait indicator and shows a toast. A user-info failure shows a message that the
     * client app is missing; other actions show a retry message with the action code. The listener
     * is not called.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        view.onHideWait();
        if (action == Platform.ACTION_USER_INFOR) {
            ToastUtils.show(mContext, "客户端不存在");
        } else {
            ToastUtils.show(mContext, "授权失败，请重试(" + action + ")");
        }
        LogUtils.show("授权失败："+action);
    }

    /**
     * Hides the wait indicator and toasts the action code; the listener is not notified.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        view.onHideWait();
        ToastUtils.show(mContext, "取消(" + i + ")");
    }
}
