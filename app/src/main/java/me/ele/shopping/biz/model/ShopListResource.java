/*
 * Holds one resource entry as plain Gson-mapped fields, each filled from the JSON key in its
 * SerializedName annotation and returned unchanged by its getter. There are no defaults, so any
 * key the response leaves out reads back as null.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One resource entry of a category's major-suit block: a titled, pictured link.
 */
public class ShopListResource implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
