/*
 * Gson model of a meta object: pagination details and a list of ads typed by T.
 */
package com.ixririo.libs.httpclient.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Meta<T> implements Serializable {

    @SerializedName("pagination")
    public Page page;
    @SerializedName("ads")
    public List<T> ads;

}
