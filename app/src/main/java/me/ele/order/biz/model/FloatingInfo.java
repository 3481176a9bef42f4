package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * A floating entry on the order detail menu: a title that opens a link.
 */
public class FloatingInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
