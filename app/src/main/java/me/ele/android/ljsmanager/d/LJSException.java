/*
 * Checked exception that carries a string error code. When it wraps a cause, it takes its message
 * and stack trace from that cause, so logs point at the original failure.
 */
package me.ele.android.ljsmanager.d;

public class LJSException extends Exception {

    /**
     * Stays "unknown" for the message-only and cause-only constructors; only the two-argument
     * constructor sets it.
     */
    private String errorCode = "unknown";

    public LJSException(String message) {
        super(message);
    }

    public LJSException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public LJSException(Throwable cause) {
        super(cause);
    }

    @Override
    public StackTraceElement[] getStackTrace() {
        // With a cause present, the stack trace of this wrapper itself is never returned.
        if (getCause() != null) {
            return getCause().getStackTrace();
        }
        return super.getStackTrace();
    }

    @Override
    public String getMessage() {
        // A wrapped cause whose own message is null makes this return null, even if the wrapper
        // would otherwise have a message.
        if (getCause() != null) {
            return getCause().getMessage();
        }
        return super.getMessage();
    }

    public String getErrorCode() {
        return errorCode;
    }
}
