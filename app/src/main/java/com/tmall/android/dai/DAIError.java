package com.tmall.android.dai;

/**
 * An error of a DAI call: its code and message.
 */
public class DAIError extends Exception {
    public int errorCode;
    public String errorMsg;

    public DAIError(int errorCode) {
        this(errorCode, null);
    }

    public DAIError(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "DAIError{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
