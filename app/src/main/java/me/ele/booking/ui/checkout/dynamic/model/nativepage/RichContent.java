/*
 * A styled text segment implementing StyledText. Gson fills text, textColor and fontSize, and the
 * interface methods getText, getColor and getSize expose them. getColor and getSize return the
 * same fields as getTextColor and getFontSize, so both pairs always agree. getStyle returns 0 on
 * the direct path because the class has no style field. Every accessor defers to the shared
 * IpChange when it supports that accessor's key.
 */
package me.ele.booking.ui.checkout.dynamic.model.nativepage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.booking.biz.model.StyledText;

public class RichContent implements StyledText {
    private static transient IpChange $ipChange;
    /**
     * A primitive int, so a JSON object without fontSize leaves it 0 rather than null.
     */
    @SerializedName("fontSize")
    private int fontSize;

    @SerializedName("text")
    private String text;

    /**
     * Kept as the colour string exactly as sent. Nothing here parses or checks its format.
     */
    @SerializedName("textColor")
    private String textColor;

    @Override
    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30496")) {
            return (String) change.ipc$dispatch("30496", new Object[]{this});
        }
        return this.text;
    }

    /**
     * The StyledText colour comes from textColor, so it returns exactly what getTextColor returns,
     * including null when the key is absent.
     */
    @Override
    public String getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30449")) {
            return (String) change.ipc$dispatch("30449", new Object[]{this});
        }
        return this.textColor;
    }

    /**
     * Returns the same fontSize as getFontSize. For JSON {"text":"a"} both return 0.
     */
    @Override
    public int getSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30473")) {
            // The dispatched result is cast to Integer and unboxed, so that path must return a
            // non-null Integer.
            return ((Integer) change.ipc$dispatch("30473", new Object[]{this})).intValue();
        }
        return this.fontSize;
    }

    public void setText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30552")) {
            change.ipc$dispatch("30552", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    public String getTextColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30514")) {
            return (String) change.ipc$dispatch("30514", new Object[]{this});
        }
        return this.textColor;
    }

    public void setTextColor(String textColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30561")) {
            change.ipc$dispatch("30561", new Object[]{this, textColor});
            return;
        }
        this.textColor = textColor;
    }

    public int getFontSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30461")) {
            return ((Integer) change.ipc$dispatch("30461", new Object[]{this})).intValue();
        }
        return this.fontSize;
    }

    /**
     * The size is boxed with Integer.valueOf because ipc$dispatch takes its arguments as an Object
     * array.
     */
    public void setFontSize(int fontSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30541")) {
            change.ipc$dispatch("30541", new Object[]{this, Integer.valueOf(fontSize)});
            return;
        }
        this.fontSize = fontSize;
    }

    /**
     * Has no backing field, so on the direct path it returns 0 for every instance, whatever the
     * JSON contained.
     */
    @Override
    public int getStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30484")) {
            return ((Integer) change.ipc$dispatch("30484", new Object[]{this})).intValue();
        }
        return 0;
    }
}
