/*
 * Renders a payment failure's code and message as one bracketed string, or the literal null when
 * absent.
 */
package me.ele.pay.util;

import me.ele.pay.model.PayFailure;

public class ErrorFormatter {

    public static String format(PayFailure errorInfo) {
        if (errorInfo != null) {
            return "[errCode: " + errorInfo.getCode() + ", errMsg: " + errorInfo.getMessage() + "]";
        } else {
            return "null";
        }
    }

}
