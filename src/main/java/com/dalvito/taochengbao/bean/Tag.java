/*
 * Gson-mapped tag identified by the pair id and catiId. equals and hashCode use only that pair, so
 * tags with the same pair match in sets and lists whatever their name or flags are.
 */
package com.dalvito.taochengbao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tag implements Serializable, Cloneable {

    public Tag() {
    }

    public Tag(String tId, String cId, String name) {
        this.id = tId;
        this.catiId = cId;
        this.name = name;
    }

    @SerializedName("itemid")
    public String id;

    @SerializedName("catid")
    public String catiId;

    @SerializedName("name")
    public String name;

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof Tag) {

            Tag temp = (Tag) obj;

            // Both pairs are compared with String.equals, so id and catiId must be non-null on
            // this tag.
            if (this.id.equals(temp.id) && this.catiId.equals(temp.catiId)) {

                return true;

            } else {

                return false;

            }

        } else {

            return false;

        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals and counts a null part as 0. For example, a null id with
        // catiId "a" gives 31*0 + 97 = 97.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (catiId != null ? catiId.hashCode() : 0);
        return result;
    }

    /**
     * Copies only id, catiId and name, so isTop and isRecommend are false in the copy.
     */
    public Tag copy() {

        Tag copy = new Tag(this.id, this.catiId, this.name);

        return copy;
    }

    public boolean isTop = false;

    public boolean isRecommend = false;

}
