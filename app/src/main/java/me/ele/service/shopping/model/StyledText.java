/*
 * Gson-bound text with colour, size and a strike-through marker, where the marker comes either
 * from style or from is_delete_style.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 带样式修饰的文字，比如删除线、颜色
 */
public class StyledText implements Serializable {

    /**
     * 字体颜色
     */
    @SerializedName("color")
    public String mColor;

    /**
     * 字号
     */
    @SerializedName("size")
    public int mSize;

    /**
     * 文字内容
     */
    @SerializedName("text")
    public String mText;

    /**
     * 是否是删除线
     */
    @SerializedName("is_delete_style")
    public boolean isDeleteStyle;

    /**
     * 文字风格 1删除线
     */
    @SerializedName("style")
    public int style;

    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        this.mColor = color;
    }

    /**
     * True only when style is 1. This is read independently of isDeleteStyle, so the two flags can
     * disagree.
     */
    public boolean strikeThrough() {
        return style == 1;
    }

    public Integer getSize() {
        return mSize;
    }

    /**
     * The Integer is unboxed into an int field, so passing null throws NullPointerException;
     * getSize boxes the stored value back.
     */
    public void setSize(Integer size) {
        this.mSize = size;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public boolean isDeleteStyle() {
        return isDeleteStyle;
    }
}
