/*
 * Behaves like its base ErrorCodeException: an integer code and a message, plus an optional cause.
 */
package me.ele.epaycodelib.exception;

public class CodeFailureException extends ErrorCodeException {
    public CodeFailureException(int errCode, String msg) {
        super(errCode, msg);
    }

    public CodeFailureException(int errCode, String msg, Throwable throwable) {
        super(errCode, msg, throwable);
    }
}
