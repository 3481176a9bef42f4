/*
 * A selectable remark made of an id and display text. Both are strings parsed from JSON and can be
 * changed through setters.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class RemarkOption {

    @SerializedName("id")
    private String id;

    @SerializedName("text")
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
