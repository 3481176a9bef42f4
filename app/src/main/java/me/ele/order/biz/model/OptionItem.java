/*
 * Gson model of a selectable option: an id and its display text, mapped from JSON keys id and
 * text.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class OptionItem {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
