/*
 * Gson-mapped model that pairs an icon and a url with a list of styled text segments, which are
 * read back through getters only.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IconLink {
    @SerializedName("icon")
    private String icon;
    @SerializedName("url")
    private String url;
    @SerializedName("texts")
    private List<TextSegment> texts;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public List<TextSegment> getTexts() {
        return texts;
    }
}
