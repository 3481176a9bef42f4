/*
 * Holds one banner entry that Gson fills from JSON through the snake_case key on each field. Every
 * field has a read-only getter and there are no setters, so values are set only by
 * deserialization.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleBanner implements Serializable {
    @SerializedName("main_title")
    private String main_title;
    @SerializedName("sub_title")
    private String sub_title;
    @SerializedName("description")
    private String description;
    @SerializedName("description_color")
    private String description_color;
    @SerializedName("description_background_color")
    private String description_background_color;
    @SerializedName("article_url")
    private String article_url;
    /**
     * A missing is_available key leaves this at false, so isAvailable reports the banner as
     * unavailable unless the payload sets the key.
     */
    @SerializedName("is_available")
    private boolean is_available;

    public String getDescription() {
        return description;
    }

    public boolean isAvailable() {
        return is_available;
    }

    public String getMainTitle() {
        return main_title;
    }

    public String getSubTitle() {
        return sub_title;
    }

    public String getArticleUrl() {
        return article_url;
    }

    public String getDescriptionColor(){
        return description_color;
    }

    public String getDescriptionBackgroundColor(){
        return description_background_color;
    }
}
