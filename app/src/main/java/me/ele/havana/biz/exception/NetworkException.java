/*
 * A checked exception holding just a message string, with no cause and no extra fields.
 */
package me.ele.havana.biz.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetworkException extends Exception {
    static {
        ReportUtil.addClassCallTime(860731594);
    }

    public NetworkException(String errorMsg) {
        super(errorMsg);
    }
}
