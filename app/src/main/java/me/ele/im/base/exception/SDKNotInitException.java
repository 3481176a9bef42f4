/*
 * Checked exception that holds only an optional message and cause, passed through to Exception by
 * the four usual constructors.
 */
package me.ele.im.base.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SDKNotInitException extends Exception {

    static {
        // Runs once, when the class is first initialized, before any instance is built.
        ReportUtil.addClassCallTime(-2019042005);
    }

    public SDKNotInitException() {
    }

    public SDKNotInitException(String message) {
        super(message);
    }

    public SDKNotInitException(String message, Throwable cause) {
        super(message, cause);
    }

    public SDKNotInitException(Throwable cause) {
        super(cause);
    }
}
