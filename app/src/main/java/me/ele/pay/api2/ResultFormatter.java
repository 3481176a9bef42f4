/*
 * Renders a PayFailure as "[errCode: <code>, errMsg: <message>]", or returns the text "null" when
 * given null.
 */
package me.ele.pay.api2;

import me.ele.pay.model.PayFailure;

public class ResultFormatter {

    public static String format(PayFailure info) {
        if (info != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append("errCode: ");
            sb.append(info.getCode());
            sb.append(", errMsg: ");
            sb.append(info.getMessage());
            sb.append("]");
            return sb.toString();
        } else {
            return "null";
        }
    }
}
