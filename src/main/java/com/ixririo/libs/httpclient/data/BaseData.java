package com.ixririo.libs.httpclient.data;

import com.google.gson.annotations.SerializedName;

/**
 * Result envelope whose "data" key holds one T.
 */
public class BaseData<T> extends Result {
    @SerializedName("data")
    public T data;
}
