/*
 * Gson model for an image component, carrying an image hash and a height-to-width ratio that stays
 * 0 when the key is absent.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import com.google.gson.annotations.SerializedName;

public class ImageModel extends BaseModel {

    @SerializedName(value = "height_width_ratio")
    private float heightWidthRatio;

    @SerializedName(value = "image_hash")
    private String imageHash;

    public float getHeightWidthRatio() {
        return heightWidthRatio;
    }

    public String getImageHash() {
        return imageHash;
    }
}
