/*
 * Not-logged-in exception; each constructor calls the matching LMagexException constructor and
 * then sets the error code to UNLOGIN.
 */
package me.ele.android.lmagex.exception;

public class UnloginException extends LMagexException {

    public UnloginException(String message) {
        super(message);
        setErrorCode("UNLOGIN");
    }

    public UnloginException(Throwable cause) {
        super(cause);
        setErrorCode("UNLOGIN");
    }

    public UnloginException(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("UNLOGIN");
    }
}
