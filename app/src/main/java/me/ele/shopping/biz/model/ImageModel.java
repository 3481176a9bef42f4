/*
 * Carries one image reference read from the image_hash key. The field is protected, so subclasses
 * can reach it directly.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageModel implements Serializable {

    @SerializedName("image_hash")
    protected String image;

    public String getImage() {
        return image;
    }
}
