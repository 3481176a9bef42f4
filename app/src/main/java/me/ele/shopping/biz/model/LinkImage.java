/*
 * Pairs an image hash with the link to open for it; Gson reads both from JSON.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class LinkImage {
    @SerializedName("target_link")
    private String targetLink;
    @SerializedName("image_hash")
    private String imageHash;

    public String getImageHash() {
        return imageHash;
    }

    public String getTargetLink() {
        return targetLink;
    }
}
