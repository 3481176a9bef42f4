/*
 * Gson-mapped link item: an icon string, a url and a list of StyledText runs, exposed through
 * read-only getters that return the runs unrendered.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IconLinkText {

    @SerializedName("icon")
    private String icon;

    @SerializedName("url")
    private String url;

    @SerializedName("texts")
    private List<StyledText> texts;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public List<StyledText> getTexts() {
        return texts;
    }

}
