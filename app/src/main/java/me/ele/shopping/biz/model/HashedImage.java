/*
 * Serializable Gson model that keeps one image hash string, read from the JSON key image_hash.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HashedImage implements Serializable {

    @SerializedName("image_hash")
    protected String image;

    public String getImage() {
        return image;
    }
}
