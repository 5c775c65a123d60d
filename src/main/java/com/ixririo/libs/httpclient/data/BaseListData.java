/*
 * Result envelope whose data field is a JSON array of T.
 */
package com.ixririo.libs.httpclient.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseListData<T> extends Result {
    @SerializedName("data")
    public List<T> data;
}
