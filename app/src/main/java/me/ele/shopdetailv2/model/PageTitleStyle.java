/*
 * Gson model for a page title's text, text color and background color, read from snake_case JSON
 * keys and exposed only through getters.
 */
package me.ele.shopdetailv2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageTitleStyle implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("back_ground_color")
    private String backGroundColor;

    public String getTitle() {
        return title;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }
}
