/*
 * Carries one styled text item, with its id, size, color and a mark string, and is the element
 * type of DialogText's operate list; it is a data-only bean that fastjson fills.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DialogOperate implements Serializable {
    @JSONField(name = "text")
    private String text;
    /**
     * Primitive int, so an absent textSize key leaves 0.
     */
    @JSONField(name = "textSize")
    private int textSize;

    @JSONField(name = "operateId")
    private String operateId;
    @JSONField(name = "textColor")
    private String textColor;
    /**
     * Kept as an uninterpreted string; no method here reads or transforms it.
     */
    @JSONField(name = "mark")
    private String mark;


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

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
