/*
 * Gson-mapped collection entry with its own id, creation time and delete flag, and the collected
 * article nested under collection_content.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Collect implements Serializable{

        @SerializedName("id")
        public int id;

        @SerializedName("created_at")
        public Date createTime;

        @SerializedName("is_delete")
        public boolean isDelete;

        @SerializedName("type")
        public String type;

        @SerializedName("collection_content")
        public CollectArticle article;

}
