/*
 * Describes one styled text fragment read from JSON by Gson, with size, text, style and color; its
 * four getters return those values, each first deferring to the shared static IpChange handler
 * when the runtime supports that getter's key.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntranceDescItem implements Serializable {

    private static transient IpChange $ipChange;

    @SerializedName("size")
    private int size;

    @SerializedName("text")
    private String text;

    @SerializedName("style")
    private int style;

    @SerializedName("color")
    private String color;

    /**
     * Package-private, so outside this package instances normally come from Gson reflection; any
     * field missing from the JSON keeps its default of 0 or null.
     */
    EntranceDescItem() {
    }

    public int getSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13072")) {
            // A dispatched result is cast to Integer and unboxed, so a null result from the
            // handler would throw NullPointerException.
            return (Integer) change.ipc$dispatch("13072", new Object[]{this});
        }
        return size;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13082")) {
            return (String) change.ipc$dispatch("13082", new Object[]{this});
        }
        return text;
    }

    public int getStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13074")) {
            return (Integer) change.ipc$dispatch("13074", new Object[]{this});
        }
        return style;
    }

    public String getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13065")) {
            return (String) change.ipc$dispatch("13065", new Object[]{this});
        }
        return color;
    }

}
