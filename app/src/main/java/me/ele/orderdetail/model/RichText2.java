/*
 * One styled text segment bound by fastjson: text, color and background_color strings, a size,
 * bold and time_count_down flags, and a scheme string. Only text and bold have setters besides the
 * getters, so they are the only two fields that accessors can change after parsing. The remaining
 * fields are read as parsed or changed through the public fields. Every accessor goes through the
 * $ipChange hook when support accepts its key.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RichText2 {
    private static transient IpChange $ipChange;
    @JSONField(name = "background_color")
    public String backgroundColor;
    @JSONField(name = "bold")
    public boolean bold;
    @JSONField(name = "color")
    public String color;
    @JSONField(name = "scheme")
    public String scheme;
    /**
     * Stays 0 when nothing assigns it, as the int default; no unit or range is enforced here.
     */
    @JSONField(name = "size")
    public int size;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "time_count_down")
    public boolean timeCountDown;

    /**
     * Only reports the flag; nothing in this class changes the text over time, so any ticking
     * countdown must be driven by the code that reads the segment.
     */
    public boolean isTimeCountDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1086")) {
            return ((Boolean) ipChange.ipc$dispatch("1086", new Object[]{this})).booleanValue();
        }
        return this.timeCountDown;
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1030")) {
            return (String) ipChange.ipc$dispatch("1030", new Object[]{this});
        }
        return this.scheme;
    }

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1115")) {
            ipChange.ipc$dispatch("1115", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1070")) {
            return (String) ipChange.ipc$dispatch("1070", new Object[]{this});
        }
        return this.text;
    }

    public String getColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1010")) {
            return (String) ipChange.ipc$dispatch("1010", new Object[]{this});
        }
        return this.color;
    }

    public int getSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1048")) {
            // The hook's Object result is cast to Integer and unboxed, so a null result would
            // throw NullPointerException.
            return ((Integer) ipChange.ipc$dispatch("1048", new Object[]{this})).intValue();
        }
        return this.size;
    }

    public boolean isBold() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1001")) {
            return ((Boolean) ipChange.ipc$dispatch("1001", new Object[]{this})).booleanValue();
        }
        return this.bold;
    }

    public void setBold(boolean bold) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1094")) {
            ipChange.ipc$dispatch("1094", new Object[]{this, bold});
            return;
        }
        this.bold = bold;
    }

    public String getBackgroundColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "999")) {
            return (String) ipChange.ipc$dispatch("999", new Object[]{this});
        }
        return this.backgroundColor;
    }
}
