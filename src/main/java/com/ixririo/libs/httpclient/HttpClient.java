/*
 * Lazy singleton that holds one OkHttpClient, with the token interceptor installed, and a Retrofit
 * built over it with a Gson converter. getRetrofit compares the current backend.url property with
 * the cached instance's base URL and rebuilds only when they differ. Services created earlier keep
 * their old URL.
 */
package com.ixririo.libs.httpclient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared Retrofit. The backend's base URL is the system property backend.url; a change is
 * picked up by the next getRetrofit or creatServer.
 */
public class HttpClient {
    private static HttpClient instance;
    private final TokenInterceptors tokenInterceptors = new TokenInterceptors() {
        @Override
        public String requestToken(String oldToken) {
            return null;
        }
    };
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(tokenInterceptors).build();
    /**
     * Dates in JSON bodies are parsed and written in the yyyy-MM-dd HH:mm:ss text form.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private Retrofit retrofit;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent callers cannot build two Retrofit instances for the same
     * URL.
     */
    public synchronized Retrofit getRetrofit() {
        String url = System.getProperty("backend.url", "http://127.0.0.1:8899/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
        return retrofit;
    }

    public <T> T creatServer(Class<T> service) {
        return getRetrofit().create(service);
    }

    public void setToken(String token) {
        tokenInterceptors.setToken(token);
    }
}
