/*
 * Id and text pair read from JSON by Gson. This class also has setters, so callers can change both
 * fields after parsing.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class TextItem {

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
