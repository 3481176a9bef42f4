/*
 * Exception that only forwards to LMagexException's constructors, so its error code stays UNKNOW
 * unless set later.
 */
package me.ele.android.lmagex.exception;

public class MessageException extends LMagexException {

    public MessageException(String message) {
        super(message);
    }

    public MessageException(Throwable cause) {
        super(cause);
    }

    public MessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
