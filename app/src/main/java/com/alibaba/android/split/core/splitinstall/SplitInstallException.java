package com.alibaba.android.split.core.splitinstall;

/**
 * A failed install request, with the error code that the install service or the manager gave.
 */
public class SplitInstallException extends RuntimeException {
    private final int errorCode;

    public SplitInstallException(int errorCode) {
        super("Split Install Error: " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
