/*
 * Holds the data for one dialog button, as fastjson reads it from JSON. Each JSONField name
 * matches its field name, so input keys map one to one, and Serializable lets the whole object be
 * passed along. The accessors only store and return values, with no checks or conversion. Colors
 * therefore stay raw strings, and a missing key leaves null, or zero for textSize.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import me.ele.newretail.order.ui.detail.mist.action.dialog.MistDialog;

public class DialogButton implements Serializable {
    @JSONField(name = "buttonId")
    private String buttonId;
    @JSONField(name = "text")
    private String text;
    /**
     * This is a primitive, so an absent key gives 0 rather than null, and callers cannot tell an
     * unset size from an explicit zero.
     */
    @JSONField(name = "textSize")
    private int textSize;
    @JSONField(name = "textColor")
    private String textColor;
    @JSONField(name = "backgroundColor")
    private String backgroundColor;
    @JSONField(name = "borderColor")
    private String borderColor;
    @JSONField(name = "pressedBackgroundColor")
    private String pressedBackgroundColor;
    @JSONField(name = "pressedBorderColor")
    private String pressedBorderColor;
    /**
     * The Variant annotation sits on the field only. The getter and setter use plain String with
     * no annotation, so any value passes through them unchanged.
     */
    @JSONField(name = "buttonStyle")
    @MistDialog.Variant
    private String buttonStyle;

    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getPressedBackgroundColor() {
        return pressedBackgroundColor;
    }

    public void setPressedBackgroundColor(String pressedBackgroundColor) {
        this.pressedBackgroundColor = pressedBackgroundColor;
    }

    public String getPressedBorderColor() {
        return pressedBorderColor;
    }

    public void setPressedBorderColor(String pressedBorderColor) {
        this.pressedBorderColor = pressedBorderColor;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }
}
