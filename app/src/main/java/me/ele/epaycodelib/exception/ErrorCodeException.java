/*
 * Checked exception tagged with an integer error code, built either directly or through static
 * factories that fix the code for common cases.
 */
package me.ele.epaycodelib.exception;

public class ErrorCodeException extends Exception {
    public static ErrorCodeException needAlipay() {
        return new ErrorCodeException(ERROR_NEED_ALIPAY, "Need Install Alipay");
    }

    /**
     * Uses code 0 (ERROR_UNKONW), so the caller supplies only the message.
     */
    public static ErrorCodeException unkonw(String msg) {
        return new ErrorCodeException(ERROR_UNKONW, msg);
    }

    public static ErrorCodeException unkonw(String msg, Throwable throwable) {
        return new ErrorCodeException(ERROR_UNKONW, msg, throwable);
    }

    public static ErrorCodeException create(int errCode, String msg, Throwable throwable) {
        return new ErrorCodeException(errCode, msg, throwable);
    }

    /**
     * Set only in constructors; it holds one of the constants below, or any value a caller passes
     * to create or the public constructors.
     */
    private int errCode;
    public static final int ERROR_UNKONW = 0;
    public static final int ERRPR_PROCESS = 1;
    public static final int ERROR_HADNDLE = 2;
    public static final int ERROR_NEED_ALIPAY = 3;

    /**
     * Leaves the message and cause null.
     */
    public ErrorCodeException(int errCode) {
        this.errCode = errCode;
    }

    public ErrorCodeException(int errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public ErrorCodeException(int errCode, String msg, Throwable throwable) {
        super(msg, throwable);
        this.errCode = errCode;
    }
}
