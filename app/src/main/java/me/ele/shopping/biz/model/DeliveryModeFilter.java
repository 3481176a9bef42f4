/*
 * Represents a filter under the key "delivery_mode" that reads a text and a colour from JSON. The
 * text also serves as the display name, so getName and getText always agree.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class DeliveryModeFilter extends FilterItem {

    public static final String FILTER_KEY = "delivery_mode";

    @SerializedName("text")
    private String text;

    @SerializedName("color")
    private String color;

    @Override
    public String getName() {
        return text;
    }

    public String getColor() {
        return color;
    }

    @Override
    public String getFilterKey() {
        return FILTER_KEY;
    }

    public String getText() {
        return text;
    }
}
