package me.ele.order.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A notice bar on the order detail page. It shows its simple text when it has one; else its
 * text, followed by a link text in the highlight colour that opens the url.
 */
public class NoticeInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;
    @SerializedName("simple_text")
    private String simpleText;
    @SerializedName("link_text")
    private String linkText;
    @SerializedName("url")
    private String url;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("highlight_text")
    private String highlightText;
    @SerializedName("highlight_color")
    private String highlightColor;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isSimpleText() {
        return !TextUtils.isEmpty(simpleText);
    }

    public String getSimpleText() {
        return simpleText;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public String getHighlightColor() {
        return highlightColor;
    }
}
