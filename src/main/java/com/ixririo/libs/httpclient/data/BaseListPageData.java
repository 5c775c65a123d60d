/*
 * Result envelope with a data array of T plus a meta object typed by S.
 */
package com.ixririo.libs.httpclient.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseListPageData<T, S> extends Result {
    @SerializedName("data")
    public List<T> data;
    @SerializedName("meta")
    public Meta<S> meta;
}
