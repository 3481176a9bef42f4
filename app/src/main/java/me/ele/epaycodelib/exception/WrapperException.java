/*
 * Checked exception that wraps a cause, with the message taken by default from cause.toString().
 */
package me.ele.epaycodelib.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WrapperException extends Exception {
    static {
        ReportUtil.addClassCallTime(103168814);
    }

    public WrapperException(Throwable cause) {
        super(cause);
    }
}
