// Stand-in for the cross-process call library's exception (com.taobao.aranger.exception.IPCException).
package com.taobao.aranger.exception;

/** A remote call that failed, with the library's error code. */
public class IPCException extends Exception {
    private final int errorCode;

    public IPCException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public IPCException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
