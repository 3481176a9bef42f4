/*
 * Holds one distance and delivery-time filter entry: an availability flag, a display text and an
 * int value, each mapped to the same JSON name for both fastjson and Gson. Every method first
 * reads the static $ipChange hook once; when AndroidInstantRuntime.support accepts that method's
 * id, the call goes to ipc$dispatch and the local field logic is skipped.
 */
package me.ele.filterbar.filter.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 距离与送达时间筛选器
 */
public class DistanceTimeFilter extends FilterItem {
    /**
     * Static, so one hook serves every instance; transient keeps it out of Java serialization.
     */
    private static transient IpChange $ipChange;

    /**
     * Returned by getFilterKey whenever the inherited key is null or empty.
     */
    public final static String FILTER_KEY = "distanceAndDeliveryTime";
    public final static String FILTER_KEY_TIME = "deliveryTime";
    public final static String FILTER_KEY_DISTANCE = "distance";

    /**
     * Both annotations name the same key so fastjson and Gson read and write this field
     * identically.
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

    static {
        ReportUtil.addClassCallTime(1243191804);
    }

    @Override
    public String getFilterKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52025")) {
            return (String) change.ipc$dispatch("52025", new Object[]{this});
        }
        // An inherited key of "" falls through, so the result is "distanceAndDeliveryTime".
        if (!TextUtils.isEmpty(getKey())) {
            return getKey();
        }
        return FILTER_KEY;
    }

    public boolean isAvailable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52067")) {
            // Unboxing the dispatched result throws NullPointerException if the hook returns null.
            return (Boolean) change.ipc$dispatch("52067", new Object[]{this});
        }
        return available;
    }

    public void setAvailable(boolean available) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52080")) {
            change.ipc$dispatch("52080", new Object[]{this, available});
            // Returning here keeps the field unchanged, so the hook fully replaces the setter.
            return;
        }
        this.available = available;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52037")) {
            return (String) change.ipc$dispatch("52037", new Object[]{this});
        }
        return text;
    }

    public void setText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52086")) {
            change.ipc$dispatch("52086", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    public int getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52055")) {
            // Same unboxing rule as isAvailable: a null result throws NullPointerException.
            return (Integer) change.ipc$dispatch("52055", new Object[]{this});
        }
        return value;
    }

    public void setValue(int value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52104")) {
            change.ipc$dispatch("52104", new Object[]{this, value});
            return;
        }
        this.value = value;
    }
}
