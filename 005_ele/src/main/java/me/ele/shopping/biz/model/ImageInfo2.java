/*
 * Holds a single image hash that Gson reads from the image_hash key, returned unchanged by
 * getImage.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageInfo2 implements Serializable {
    @SerializedName(value = "image_hash")
    protected String image;

    public String getImage() {
        return image;
    }
}
