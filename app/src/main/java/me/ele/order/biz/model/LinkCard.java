/*
 * Holds a link card read from JSON by Gson: a title, a subtitle, a content URL and an image URL,
 * all exposed read-only through getters.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class LinkCard {
    /**
     * A field stays null when its JSON key is absent, so callers should check before use.
     */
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
