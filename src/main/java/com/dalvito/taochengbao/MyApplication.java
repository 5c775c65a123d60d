/*
 * Sets up the process at start: shared preferences, the caches, the saved user, and the HTTP
 * client's auth header from the saved token.
 */
package com.dalvito.taochengbao;

import android.app.Application;

import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.ixririo.libs.httpclient.HttpClient;

import java.util.ArrayList;

public class MyApplication extends Application {
    private static MyApplication application;
    private ArrayList<String> noneLoadedImages = new ArrayList<>();

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        SharePreferenceUtils.init(this);
        // CacheManager must be ready before UserManager.init, which reads the user and token from
        // its object cache.
        CacheManager.init(this);
        UserManager.init();
        Token token = UserManager.getInstance().getToken();
        // The header value is the type, a space, then the token: type Bearer and token abc give
        // "Bearer abc". With no saved token it is null.
        HttpClient.getInstance().setToken(token == null ? null : token.tokenType + " " + token.token);
    }

    public ArrayList<String> getNoneLoadedImages() {
        return noneLoadedImages;
    }

    public void clearAllException() {
        noneLoadedImages.clear();
    }
}
