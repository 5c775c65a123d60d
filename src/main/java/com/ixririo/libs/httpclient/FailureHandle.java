/*
 * Shows a short Toast for a failed request: the server's JSON message when the error body carries
 * one, otherwise a fixed failure text.
 */
package com.ixririo.libs.httpclient;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import retrofit2.Response;

public class FailureHandle {
    public static void onFailure(Context c, Response response, Throwable throwable) {
        if (response != null && response.errorBody() != null) {
            try {
                // OkHttp's string() reads and consumes the whole error body, so the caller cannot
                // read it again afterwards.
                String bodyJson = response.errorBody().string().toString();
                if (!TextUtils.isEmpty(bodyJson)) {
                    Gson gson = new Gson();
                    try {
                        ErrorMessage errorMessage = gson.fromJson(bodyJson, ErrorMessage.class);
                        // A body that parses but has no message shows nothing, unlike an empty,
                        // unreadable or malformed body.
                        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.message)) {
                            Toast.makeText(c, errorMessage.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JsonSyntaxException je) {
                        Toast.makeText(c, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(c, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                Toast.makeText(c, "请求失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without an error body, the fixed text appears only when a throwable is given; with
            // both null nothing is shown.
            if (throwable != null) {
                Toast.makeText(c, "请求失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
