/*
 * Order categories, each tied to the integer code used on the wire; fromValue turns a code back
 * into its category.
 */
package me.ele.echeckout.placeorder.biz.base;

import androidx.annotation.NonNull;

public enum OrderType {
    /**
     * unknow
     */
    UNKNOW(0),

    /**
     * takeout
     */
    TAKEOUT(1),

    /**
     * new retail
     */
    NEW_RETAIL(2),

    /**
     * batch
     */
    BATCH(187),
    ;

    private final int value;

    OrderType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    @NonNull
    public static OrderType fromValue(int value) {
        // Any code that is not listed, for example 5, maps to UNKNOW, and so does 0.
        switch (value) {
            case 1:
                return TAKEOUT;
            case 2:
                return NEW_RETAIL;
            case 187:
                return BATCH;
            default:
                return UNKNOW;
        }
    }
}
