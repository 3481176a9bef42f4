/*
 * Read-only card data filled by Gson from the matching JSON keys. With no setters, the values
 * change only through deserialization.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class InfoCard {
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("content_url")
    private String contentUrl;
    @SerializedName("image_url")
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
