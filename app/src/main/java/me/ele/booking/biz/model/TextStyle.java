/*
 * Describes how a piece of text is drawn: size, text, an integer style code and a color string.
 * Gson fills these fields, and they are read only through getters.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextStyle implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * Integer fields stay 0 when their keys are missing from the JSON.
     */
    @SerializedName("size")
    private int size;

    @SerializedName("text")
    private String text;

    @SerializedName("style")
    private int style;

    /**
     * Kept as the raw string from the color key; it is not parsed into a color value in this
     * class.
     */
    @SerializedName("color")
    private String color;

    /**
     * Package-private, so code outside this package cannot construct one directly, while Gson can
     * still use this no-argument constructor reflectively.
     */
    TextStyle() {
    }

    public int getSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31380")) {
            // Cast to Integer and unboxed, so a dispatched replacement must return an Integer.
            return (Integer) change.ipc$dispatch("31380", new Object[]{this});
        }
        return size;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31382")) {
            return (String) change.ipc$dispatch("31382", new Object[]{this});
        }
        return text;
    }

    public int getStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31381")) {
            return (Integer) change.ipc$dispatch("31381", new Object[]{this});
        }
        return style;
    }

    public String getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31379")) {
            return (String) change.ipc$dispatch("31379", new Object[]{this});
        }
        return color;
    }

}
