/*
 * Serializable holder for an image URL and a scheme string. Gson fills it from the imageUrl and
 * scheme keys, and the setters let it be filled or changed after parsing.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageSchemeInfo implements Serializable {
    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("scheme")
    private String scheme;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
