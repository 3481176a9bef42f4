/*
 * Empty-data exception; each constructor calls the matching LMagexException constructor and then
 * sets the error code to DATA_EMPTY.
 */
package me.ele.android.lmagex.exception;

public class DataEmptyException extends LMagexException {
    public DataEmptyException(String message) {
        super(message);
        setErrorCode("DATA_EMPTY");
    }

    public DataEmptyException(Throwable cause) {
        super(cause);
        setErrorCode("DATA_EMPTY");
    }

    public DataEmptyException(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("DATA_EMPTY");
    }
}
