/*
 * Gson-mapped pair of a text string and a highlight string, which ShareInfo uses for its order
 * share tips.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class TextHighlight {
    @SerializedName("text")
    private String text;
    @SerializedName("highlight")
    private String highlight;

    public String getText() {
        return text;
    }

    public String getHighlight() {
        return highlight;
    }
}
