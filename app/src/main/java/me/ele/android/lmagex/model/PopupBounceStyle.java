/*
 * Holds three popup settings that fastjson maps from the keys "show", "offset" and "bounce", on
 * top of whatever PopupShowConfig already carries.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PopupBounceStyle extends PopupShowConfig implements Serializable {
    @JSONField(name = "show")
    private boolean show;
    @JSONField(name = "offset")
    private int offset;
    @JSONField(name = "bounce")
    private boolean bounce;

    public boolean isShow() {
        return show;
    }

    public PopupBounceStyle setShow(boolean show) {
        this.show = show;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Returns this, like setShow, so the two setters can be chained.
     */
    public PopupBounceStyle setOffset(int offset) {
        this.offset = offset;
        return this;
    }


    public boolean isBounce() {
        return bounce;
    }

    /**
     * Returns void, unlike the other two setters, so it ends a setter chain.
     */
    public void setBounce(boolean bounce) {
        this.bounce = bounce;
    }


}
