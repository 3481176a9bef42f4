/*
 * Serializable holder for a single image hash read from "image_hash"; the field is protected, so
 * subclasses can reach it.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageInfo2 implements Serializable {

    @SerializedName("image_hash")
    protected String image;

    public String getImage() {
        return image;
    }
}
