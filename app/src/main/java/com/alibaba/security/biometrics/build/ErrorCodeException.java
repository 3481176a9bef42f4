/*
 * Checked exception that carries an int error code alongside the message and cause. Every
 * constructor except the no-argument one sets the code, and it defaults to -10102 when none is
 * passed.
 */
package com.alibaba.security.biometrics.build;

/**
 * 带错误码和信息的exception
 */
public class ErrorCodeException extends Exception {
    /**
     * 错误码
     */
    public int mErrorCode;

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Leaves mErrorCode at the int default of 0, unlike the other constructors.
     */
    public ErrorCodeException() {
        super();
    }

    public ErrorCodeException(String detailMessage) {
        super(detailMessage);
        this.mErrorCode = -10102;
    }

    public ErrorCodeException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.mErrorCode = errorCode;
    }

    public ErrorCodeException(Throwable throwable) {
        super(throwable);
        this.mErrorCode = -10102;
    }

    public ErrorCodeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.mErrorCode = -10102;
    }

}
