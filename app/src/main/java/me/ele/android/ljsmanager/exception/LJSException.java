/*
 * Checked exception that carries a string error code alongside the message; the code stays
 * "unknown" unless the two-argument constructor sets one. When a cause is present, getMessage and
 * getStackTrace return the cause's values, so logs show the underlying failure.
 */
package me.ele.android.ljsmanager.exception;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * LJS exception
 */
public class LJSException extends Exception {
    private static transient IpChange $ipChange;

    private String errorCode = "unknown";

    public LJSException(String message) {
        super(message);
    }

    /**
     * Takes the error code first and the message second.
     */
    public LJSException(String errorCode,String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public LJSException(Throwable throwable) {
        super(throwable);
    }

    @Override
    public StackTraceElement[] getStackTrace() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139760")) {
            return (StackTraceElement[]) change.ipc$dispatch("139760", new Object[]{this});
        }
        // For example, new LJSException(new IllegalStateException("x")) gives getMessage() "x" and
        // the cause's frames, and its code stays "unknown".
        if (getCause() != null)
            return getCause().getStackTrace();
        else
            return super.getStackTrace();
    }

    @Override
    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139755")) {
            return (String) change.ipc$dispatch("139755", new Object[]{this});
        }
        if (getCause() != null)
            return getCause().getMessage();
        else
            return super.getMessage();
    }

    public String getErrorCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139750")) {
            return (String) change.ipc$dispatch("139750", new Object[]{this});
        }
        return errorCode;
    }
}
