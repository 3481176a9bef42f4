/*
 * Describes one styled piece of a title read from JSON: text, color, size, bold, background color,
 * a scheme and a countdown flag, each mapped from its JSON key by @JSONField. OrderStatusBanner
 * keeps a list of these in its richTitle field. Only text and bold have setters; the other fields
 * are read through getters or written directly as public fields. Every accessor first checks the
 * static $ipChange via AndroidInstantRuntime.support with its own key. When that check holds, the
 * accessor returns whatever ipc$dispatch gives back instead of touching the field.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RichTitleSpan {
    private static transient IpChange $ipChange;

    @JSONField(name = "color")
    public String color;

    @JSONField(name = "text")
    public String text;

    /**
     * An int that stays 0 when the key is missing; nothing here attaches a unit to it.
     */
    @JSONField(name = "size")
    public int size;

    @JSONField(name = "scheme")
    public String scheme;

    @JSONField(name = "bold")
    public boolean bold;

    @JSONField(name = "background_color")
    public String backgroundColor;

    /**
     * Primitive like bold, so a missing key leaves it false; it is read through isTimeCountDown.
     */
    @JSONField(name = "time_count_down")
    public boolean timeCountDown;

    public boolean isTimeCountDown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29870")) {
            return (Boolean) change.ipc$dispatch("29870", new Object[]{this});
        }
        return timeCountDown;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29836")) {
            return (String) change.ipc$dispatch("29836", new Object[]{this});
        }
        return scheme;
    }

    public void setText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29883")) {
            change.ipc$dispatch("29883", new Object[]{this, text});
            return;
        }
        // Replaces the deserialized text in place; there is no matching setter for color, size or
        // the other styling fields.
        this.text = text;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29862")) {
            return (String) change.ipc$dispatch("29862", new Object[]{this});
        }
        return text;
    }

    public String getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29829")) {
            return (String) change.ipc$dispatch("29829", new Object[]{this});
        }
        return color;
    }

    public int getSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29847")) {
            // Unboxing through (Integer) means a null dispatch result would throw
            // NullPointerException rather than give 0.
            return (Integer) change.ipc$dispatch("29847", new Object[]{this});
        }
        return size;
    }

    public boolean isBold() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29816")) {
            return (Boolean) change.ipc$dispatch("29816", new Object[]{this});
        }
        return bold;
    }

    public void setBold(boolean bold) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29877")) {
            // bold is boxed to Boolean so it can travel in the Object[] argument array.
            change.ipc$dispatch("29877", new Object[]{this, bold});
            return;
        }
        this.bold = bold;
    }

    public String getBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29805")) {
            return (String) change.ipc$dispatch("29805", new Object[]{this});
        }
        return backgroundColor;
    }

}
