/*
 * isLogin requires a token and a user in UserManager plus a non-empty stored phone; exitLogin
 * clears all three, also clears the HTTP client's token, then posts a logout event on the default
 * EventBus.
 */
package com.dalvito.taochengbao.utils;

import android.text.TextUtils;

import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.ixririo.libs.httpclient.HttpClient;

import org.greenrobot.eventbus.EventBus;

public class LoginUtils {

    public static boolean isLogin(){
        if (UserManager.getInstance().getToken() != null && UserManager.getInstance().getUser() != null && !TextUtils.isEmpty(SharePreferenceUtils.getInstance().getPhone())){
            return true;
        }else {
            return false;
        }
    }

    public static void exitLogin(){
        UserManager.getInstance().setUser(null);
        UserManager.getInstance().setToken(null);
        HttpClient.getInstance().setToken(null);
        // Setting the phone to empty is enough by itself to make isLogin return false.
        SharePreferenceUtils.getInstance().setPhone("");
        BaseEvent event = new BaseEvent(EventUtils.REF_LOGOUT,null);
        EventBus.getDefault().post(event);
    }
}
