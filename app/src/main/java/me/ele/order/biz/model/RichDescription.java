/*
 * Gson-filled model of a description text, a list of highlight strings and a url. Each getter
 * returns its decoded value, which stays null when the key is missing.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 富文本描述模型
 */
public class RichDescription {

    @SerializedName("description_text")
    private String descriptionText;

    @SerializedName("highlight_fields")
    private List<String> highlightFields;

    @SerializedName("url")
    private String url;

    public String getDescriptionText() {
        return descriptionText;
    }

    public List<String> getHighlightFields() {
        return highlightFields;
    }

    public String getUrl() {
        return url;
    }
}
