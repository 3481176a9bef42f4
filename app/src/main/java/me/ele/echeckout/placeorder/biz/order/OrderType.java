/*
 * Maps integer order-type codes to constants and back, using value() and fromValue.
 */
package me.ele.echeckout.placeorder.biz.order;

import androidx.annotation.NonNull;

public enum OrderType {
    UNKNOW(0),
    TAKEOUT(1),
    NEW_RETAIL(2),
    BATCH(187);

    private final int value;

    private OrderType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    @NonNull
    public static OrderType fromValue(int value) {
        // Any code other than 1, 2 or 187 falls through to UNKNOW. For example, fromValue(5)
        // returns UNKNOW, so the result is never null.
        switch (value) {
            case 1:
                return TAKEOUT;
            case 2:
                return NEW_RETAIL;
            case 187:
                return BATCH;
            case 0:
            default:
                return UNKNOW;
        }
    }
}
