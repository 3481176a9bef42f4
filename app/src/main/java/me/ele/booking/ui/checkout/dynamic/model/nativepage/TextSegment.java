/*
 * A piece of text with a colour and an integer size, which Gson reads from the keys text, color
 * and font_size. Its plain accessors defer to the shared IpChange when it supports that accessor's
 * key, and otherwise read or write the field. Unlike RichContent, it implements only Serializable,
 * not StyledText, and its size is bound to the snake_case key font_size rather than fontSize.
 */
package me.ele.booking.ui.checkout.dynamic.model.nativepage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextSegment implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("text")
    private String text;
    /**
     * Unlike RichContent, this field is bound to the key color, not textColor, so JSON shaped for
     * RichContent leaves it null.
     */
    @SerializedName("color")
    private String color;

    /**
     * Bound to font_size, so a JSON fontSize key does not fill it and it stays 0.
     */
    @SerializedName("font_size")
    private int size;

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30486")) {
            return (String) change.ipc$dispatch("30486", new Object[]{this});
        }
        return this.text;
    }

    public void setText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30515")) {
            change.ipc$dispatch("30515", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    public String getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30462")) {
            return (String) change.ipc$dispatch("30462", new Object[]{this});
        }
        return this.color;
    }

    public void setColor(String color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30498")) {
            change.ipc$dispatch("30498", new Object[]{this, color});
            return;
        }
        this.color = color;
    }

    /**
     * A dispatched result is cast to Integer and unboxed, so it must not be null. The direct path
     * returns 0 when font_size was absent.
     */
    public int getSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30478")) {
            return ((Integer) change.ipc$dispatch("30478", new Object[]{this})).intValue();
        }
        return this.size;
    }

    /**
     * Boxed with Integer.valueOf because ipc$dispatch takes its arguments as an Object array. Any
     * int, including negatives, is stored unchecked.
     */
    public void setSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30509")) {
            change.ipc$dispatch("30509", new Object[]{this, Integer.valueOf(size)});
            return;
        }
        this.size = size;
    }
}
