/*
 * Interceptor that sends the stored token as the Authorization header and, when a request made
 * with a token gets a 4xx reply, retries it once with a token from the subclass's requestToken.
 * Refreshes run under a lock shared by every instance, and successful refreshes are spaced at
 * least two minutes apart, so requests failing together reuse the token the first one fetched.
 */
package com.ixririo.libs.httpclient;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class TokenInterceptors implements Interceptor {
    private boolean isDebug = true;

    private String token;
    /**
     * Starting at 0 sends the first 4xx straight to a refresh, since the elapsed time then far
     * exceeds two minutes.
     */
    private long refreshTime = 0L;
    private boolean isIntercept = true;
    private static final Object lock = new Object();

    public TokenInterceptors() {
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Called under the shared lock with the failing token; throwing or returning empty leaves the
     * original 4xx response as the result.
     */
    public abstract String requestToken(String oldToken) throws Exception;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();

        // Without a token, any Authorization header set by the caller is stripped.
        if (token != null && !TextUtils.isEmpty(token)) {
            builder.header("Authorization",token);
        } else {
            builder.removeHeader("Authorization");
        }
        builder.method(originalRequest.method(), originalRequest.body());

        Request requestHeader = builder.build();



        Response response = chain.proceed(requestHeader);

        if (isIntercept && !TextUtils.isEmpty(token)
                && response.code() >= 400 && response.code() < 500
                && token != null) {

            synchronized (lock) {
                //2分钟更新一次token（已更新则使用上一次的token）
                if ((System.currentTimeMillis() - refreshTime) < 2 * 60 * 1000) {
                    if (isDebug)
                        Log.i("HTTP", "-->" + "刚刚刷新过了 token =  " + token);

                    Request.Builder reBuilder = requestHeader.newBuilder().method(requestHeader.method(), requestHeader.body()).headers(requestHeader.headers()).header("Authorization",token);
                    Request rHeader = reBuilder.build();
                    // Closed before proceeding again so its body and connection are released.
                    response.close();
                    response = chain.proceed(rHeader);
                } else {
                    //reqeust error token is overtime 刷新token
                    String newToken;
                    try {
                        newToken = requestToken(token);
                    } catch (Exception e) {
                        // On refresh failure, the original 4xx response is handed back unclosed.
                        return response;
                    }

                    if (!TextUtils.isEmpty(newToken)) {
                        token = newToken;
                        refreshTime = System.currentTimeMillis();

                        if (isDebug)
                            Log.i("HTTP", "-->" + "新获取的token =  " + token);
                        Request.Builder reBuilder = requestHeader.newBuilder().method(requestHeader.method(), requestHeader.body()).headers(requestHeader.headers()).header("Authorization", token);
                        Request rHeader = reBuilder.build();
                        response.close();
                        response = chain.proceed(rHeader);
                    }
                }
            }
        }
        // A retried response is returned as is, even when it is again 4xx.
        return response;
    }
}
