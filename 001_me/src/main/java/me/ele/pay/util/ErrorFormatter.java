/*
 * Renders an ErrorInfo3 as [errCode: X, errMsg: Y], or the literal text null when given none.
 */
package me.ele.pay.util;

import me.ele.pay.model.ErrorInfo3;

public class ErrorFormatter {

    public static String format(ErrorInfo3 errorInfo) {
        if (errorInfo != null) {
            return "[errCode: " + errorInfo.getErrCode() + ", errMsg: " + errorInfo.getErrMsg() + "]";
        } else {
            return "null";
        }
    }

}
