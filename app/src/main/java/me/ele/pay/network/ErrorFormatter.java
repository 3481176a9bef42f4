/*
 * Turns a PayResult into one bracketed string of its code and message, or "null" when absent.
 */
package me.ele.pay.network;

import me.ele.pay.model.PayResult;

public class ErrorFormatter {

    public static String describeError(PayResult error) {
        if (error != null) {
            return "[errCode: " + error.getCode() + ", errMsg: " + error.getMessage() + "]";
        } else {
            return "null";
        }
    }

}
