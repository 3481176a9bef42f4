/*
 * Holds a styled block of text for a dialog's title or content: a visibility flag, size, color,
 * bold flag and a list of DialogOperate items. DialogConfig references two instances, and fastjson
 * fills both.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DialogText implements Serializable {

    /**
     * Both booleans here are primitive, so a JSON object missing visible or boldEnabled leaves
     * each of them false.
     */
    @JSONField(name = "visible")
    private boolean visible;
    @JSONField(name = "text")
    private String text;
    @JSONField(name = "textSize")
    private int textSize;
    @JSONField(name = "textColor")
    private String textColor;
    @JSONField(name = "boldEnabled")
    private boolean boldEnabled;
    /**
     * Stays null when the key is absent, so callers must check for null before iterating it.
     */
    @JSONField(name = "operate")
    private List<DialogOperate> operate;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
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

    public boolean isBoldEnabled() {
        return boldEnabled;
    }

    public void setBoldEnabled(boolean boldEnabled) {
        this.boldEnabled = boldEnabled;
    }

    public List<DialogOperate> getOperate() {
        return operate;
    }

    public void setOperate(List<DialogOperate> operate) {
        this.operate = operate;
    }


}
