/*
 * Models a distance or delivery-time filter option that carries a display text, an integer value
 * and an availability flag, all read from JSON fields of the same names.
 */
package me.ele.filterbar.filter.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class DistanceAndTimeFilter extends FilterItem {

    /**
     * FILTER_KEY is only the fallback for getFilterKey; the other two constants are not read
     * inside this class.
     */
    public static final String FILTER_KEY = "distanceAndDeliveryTime";
    public static final String FILTER_KEY_DISTANCE = "distance";
    public static final String FILTER_KEY_TIME = "deliveryTime";

    @SerializedName("available")
    @JSONField(name = "available")
    private boolean available;
    @SerializedName("text")
    @JSONField(name = "text")
    private String text;
    @SerializedName("value")
    @JSONField(name = "value")
    private int value;

    @Override
    public String getFilterKey() {
        // For example, key "distance" returns "distance", while a null or "" key returns
        // "distanceAndDeliveryTime".
        if (!TextUtils.isEmpty(getKey())) {
            return getKey();
        } else {
            return FILTER_KEY;
        }
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
