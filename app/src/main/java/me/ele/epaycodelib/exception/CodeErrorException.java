/*
 * ErrorCodeException subtype with no state of its own; both constructors pass their arguments
 * straight up.
 */
package me.ele.epaycodelib.exception;

public class CodeErrorException extends ErrorCodeException {
    public CodeErrorException(int errCode, String msg) {
        super(errCode, msg);
    }

    public CodeErrorException(int errCode, String msg, Throwable throwable) {
        super(errCode, msg, throwable);
    }
}
