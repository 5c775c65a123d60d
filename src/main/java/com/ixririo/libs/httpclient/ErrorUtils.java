/*
 * Parses a failed Retrofit response's error body into a Result, using the converter registered on
 * the Retrofit instance from HttpClient.getInstance().
 */
package com.ixririo.libs.httpclient;

import com.ixririo.libs.httpclient.data.Result;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {

    public static Result parseError(Response<?> response) {
        Converter<ResponseBody, Result> converter = HttpClient.getInstance().getRetrofit()
                .responseBodyConverter(Result.class, new Annotation[0]);

        Result error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            // An IOException while reading or converting yields null instead of throwing, so
            // callers must null-check.
            return null;
        }

        return error;
    }
}
