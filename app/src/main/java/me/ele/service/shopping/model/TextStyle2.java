/*
 * A Gson-mapped, Serializable text style holding color, size, text and two separate strike-through
 * markers. Its fields are public, and its accessors first defer to the static $ipChange hook when
 * it supports their key. strikeThrough reads the style code, while isDeleteStyle returns the
 * is_delete_style flag, and the two are never combined.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextStyle2 implements Serializable {
    @SerializedName(value = "color")
    public String mColor;
    @SerializedName(value = "size")
    public int mSize;
    @SerializedName(value = "is_delete_style")
    public boolean isDeleteStyle;
    @SerializedName(value = "text")
    public String mText;
    @SerializedName(value = "style")
    public int style; // 1 显示删除线

    private static transient IpChange $ipChange;

    public String getColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121991")) {
            return (String) ipChange.ipc$dispatch("121991", new Object[]{this});
        }
        return mColor;
    }

    public void setColor(String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122006")) {
            ipChange.ipc$dispatch("122006", new Object[]{this, color});
        } else {
            mColor = color;
        }
    }

    /**
     * True only when style equals 1. For example, a style of 0 or 2 gives false even when
     * isDeleteStyle is true.
     */
    public boolean strikeThrough() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122016")) {
            return ((Boolean) ipChange.ipc$dispatch("122016", new Object[]{this})).booleanValue();
        }
        return style == 1;
    }

    /**
     * mSize is a primitive, so the result is a boxed int and never null; it is 0 when size is
     * absent from the JSON.
     */
    public Integer getSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121995")) {
            return (Integer) ipChange.ipc$dispatch("121995", new Object[]{this});
        }
        return mSize;
    }

    /**
     * The argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setSize(Integer size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122009")) {
            ipChange.ipc$dispatch("122009", new Object[]{this, size});
        } else {
            mSize = size;
        }
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121997")) {
            return (String) ipChange.ipc$dispatch("121997", new Object[]{this});
        }
        return mText;
    }

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122012")) {
            ipChange.ipc$dispatch("122012", new Object[]{this, text});
        } else {
            mText = text;
        }
    }

    /**
     * Returns the is_delete_style value as parsed, independent of the style code used by
     * strikeThrough.
     */
    public boolean isDeleteStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122001")) {
            return ((Boolean) ipChange.ipc$dispatch("122001", new Object[]{this})).booleanValue();
        }
        return isDeleteStyle;
    }
}
