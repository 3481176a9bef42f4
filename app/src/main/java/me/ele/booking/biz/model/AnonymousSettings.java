/*
 * Gson-mapped flags telling whether anonymous ordering is offered and whether it starts selected.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnonymousSettings implements Serializable {
    private static final long serialVersionUID = 8090893335984374351L;
    @SerializedName("is_support")
    private int isSupport;
    @SerializedName("is_auto_select")
    private int isAutoSelect;

    public boolean isSupportAnonymous() {
        return this.isSupport == 1;
    }

    /**
     * Support needs exactly 1, but auto-select is on for any nonzero value, so 2 turns on
     * auto-select without support.
     */
    public boolean anonymousStatus() {
        return this.isAutoSelect != 0;
    }
}
