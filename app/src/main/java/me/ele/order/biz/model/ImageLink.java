/*
 * Serializable Gson model pairing an image URL with a scheme, each read from the JSON key of the
 * same name.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageLink implements Serializable {
    @SerializedName("imageUrl")
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @SerializedName("scheme")
    private String scheme;

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }

}
