/*
 * Exception whose error code is taken from the constructor's code argument.
 */
package me.ele.android.lmagex.error;

public class CodedException extends LMagexException {
    public CodedException(String code, String detailMessage) {
        super(detailMessage);
        setErrorCode(code);
    }
}
