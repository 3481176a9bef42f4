package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * The shop of an {@link ItemExposure}: the id, type and content that the exposure JSON carries.
 */
public class Restaurant {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
