/*
 * Pairs an integer status with a PageResponse payload, using the constants below: negative codes
 * for error and cancel, and 100 to 102 for loading, success and empty.
 */
package me.ele.newretail.model;

import me.ele.component.magex.model.PageResponse;

public class StateCode {
    public static final int STATUS_ERROR =  -1;
    public static final int STATUS_CANCEL =  -2;
    public static final int STATUS_LOADING = 100;
    public static final int STATUS_SUCCESS = 101;
    public static final int STATUS_EMPTY = 102;

    public int code;
    public PageResponse payload;

    public StateCode(int code, PageResponse payload) {
        this.code = code;
        this.payload = payload;
    }
}
