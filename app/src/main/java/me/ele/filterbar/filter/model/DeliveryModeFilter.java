/*
 * Models the delivery-mode filter option, read from the JSON fields color and text. It always
 * reports the fixed key, whatever key the item carries.
 */
package me.ele.filterbar.filter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class DeliveryModeFilter extends FilterItem {

    @SuppressWarnings("WeakerAccess")
    public static final String FILTER_KEY = "delivery_mode";

    @SerializedName("color")
    @JSONField(name = "color")
    private String color;

    @SerializedName("text")
    @JSONField(name = "text")
    private String text;

    /**
     * The display name is the text field, so this class bypasses the name it inherits from
     * FilterItem.
     */
    @Override
    public String getName() {
        return text;
    }

    @Override
    public String getFilterKey() {
        return FILTER_KEY;
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }
}
