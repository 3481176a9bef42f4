/*
 * Checked exception that holds only a cause, with Throwable's default message taken from
 * cause.toString().
 */
package me.ele.epaycodelib.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CauseWrapException extends Exception {
    static {
        ReportUtil.addClassCallTime(660852810);
    }

    public CauseWrapException(Throwable cause) {
        super(cause);
    }
}
