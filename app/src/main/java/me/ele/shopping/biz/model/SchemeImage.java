/*
 * Pairs an image hash with the address to open, which Gson reads from the JSON keys image_hash and
 * url.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SchemeImage implements Serializable {

    @SerializedName(value = "url")
    private String scheme;

    @SerializedName(value = "image_hash")
    private String imageHash;

    public String getImageHash() {
        return imageHash;
    }

    public String getScheme() {
        return scheme;
    }
}
