/*
 * Popup display settings extended with a show flag and an offset distance, bound by fastjson to
 * the JSON keys "show" and "offset"; the setters return this for chaining.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OffsetConfig extends PopupShowConfig implements Serializable {

    /*
     * 是否展示
     */
    @JSONField(name = "show")
    private boolean show;

    /*
     * 偏移距离
     */
    @JSONField(name = "offset")
    private int offset;

    public boolean isShow() {
        return show;
    }

    public OffsetConfig setShow(boolean show) {
        this.show = show;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public OffsetConfig setOffset(int offset) {
        this.offset = offset;
        return this;
    }

}
