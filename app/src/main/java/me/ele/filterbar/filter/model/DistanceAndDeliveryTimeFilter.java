/*
 * Holds one filter choice with an availability flag, display text and an integer value, which
 * fastjson and Gson both read under the same JSON names. It reports its filter key from the
 * inherited key, with a fixed fallback.
 */
package me.ele.filterbar.filter.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class DistanceAndDeliveryTimeFilter extends FilterItem {
    public static final String FILTER_KEY_DISTANCE = "distance";
    public static final String FILTER_KEY = "distanceAndDeliveryTime";
    public static final String FILTER_KEY_TIME = "deliveryTime";
    /**
     * Both annotations give the same JSON name, so either library maps this field the same way.
     */
    @JSONField(name = "available")
    @SerializedName("available")
    private boolean available;
    @JSONField(name = "text")
    @SerializedName("text")
    private String text;
    @JSONField(name = "value")
    @SerializedName("value")
    private int value;

    public DistanceAndDeliveryTimeFilter() {
    }

    @Override
    public String getFilterKey() {
        // A null or empty inherited key falls back to "distanceAndDeliveryTime", so the returned
        // key is never empty.
        return !TextUtils.isEmpty(getKey()) ? getKey() : FILTER_KEY;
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
