/*
 * Groups an icon and a URL with a list of TextLabel segments, all read from JSON and returned as
 * held.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IconTextInfo {
    @SerializedName("icon")
     private String icon;
    @SerializedName("url")
     private String url;
    @SerializedName("texts")
    private List<TextLabel> texts;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public List<TextLabel> getTexts() {
        return texts;
    }
}
