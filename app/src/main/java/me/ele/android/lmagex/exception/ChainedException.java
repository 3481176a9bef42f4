/*
 * Exception that only forwards to LMagexException's constructors, so its error code stays UNKNOW
 * unless set later.
 */
package me.ele.android.lmagex.exception;

public class ChainedException extends LMagexException {

    public ChainedException(String message) {
        super(message);
    }

    public ChainedException(Throwable cause) {
        super(cause);
    }

    public ChainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
