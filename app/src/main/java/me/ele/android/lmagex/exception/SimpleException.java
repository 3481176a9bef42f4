/*
 * Exception built only from a message; its error code stays UNKNOW.
 */
package me.ele.android.lmagex.exception;

public class SimpleException extends LMagexException {
    public SimpleException(String message) {
        super(message);
    }
}
