/*
 * Gson-mapped search hint that holds a description text, a list of highlight strings and a url,
 * each read through a getter.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchDescription {

    @SerializedName("description_text")
    private String descriptionText;
    @SerializedName("highlight_fields")
    private List<String> highlightFields;
    @SerializedName("url")
    private String url;

    public String getDescriptionText() {
        return descriptionText;
    }

    /**
     * Null when the key is missing, not an empty list.
     */
    public List<String> getHighlightFields() {
        return highlightFields;
    }

    public String getUrl() {
        return url;
    }
}
