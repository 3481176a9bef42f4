/*
 * Fastjson-mapped popup display settings: a show flag, an integer offset and a bounce flag. The
 * JSONField names fix the JSON keys to the field names, whatever the accessor names are.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PopupShowConfig implements Serializable {

    @JSONField(name = "show")
    private boolean show;

    @JSONField(name = "offset")
    private int offset;

    @JSONField(name = "bounce")
    private boolean bounce;

    public boolean isShow() {
        return show;
    }

    public PopupShowConfig setShow(boolean show) {
        this.show = show;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public PopupShowConfig setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public boolean isBounce() {
        return bounce;
    }

    /**
     * Returns void, unlike setShow and setOffset, so it cannot be followed in a setter chain.
     */
    public void setBounce(boolean bounce) {
        this.bounce = bounce;
    }

}
