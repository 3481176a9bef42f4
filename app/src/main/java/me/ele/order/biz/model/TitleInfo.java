/*
 * Holds a title and subtitle with a content URL and an image URL, all read from JSON and returned
 * as held.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class TitleInfo {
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
