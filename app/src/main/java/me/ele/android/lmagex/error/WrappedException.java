/*
 * Pass-through subtype that accepts a message, a cause or both. It sets no code, so instances
 * report the default UNKNOW.
 */
package me.ele.android.lmagex.error;

public class WrappedException  extends LMagexException {

    public WrappedException(String detailMessage) {
        super(detailMessage);
    }

    public WrappedException(Throwable throwable) {
        super(throwable);
    }

    public WrappedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
