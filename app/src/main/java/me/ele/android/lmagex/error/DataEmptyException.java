/*
 * Error tagged DATA_EMPTY by every constructor. It adds no fields, so callers tell it apart by its
 * type or by getErrorCode.
 */
package me.ele.android.lmagex.error;

public class DataEmptyException extends LMagexException {

    public DataEmptyException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("DATA_EMPTY");
    }

    public DataEmptyException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("DATA_EMPTY");
    }

    public DataEmptyException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("DATA_EMPTY");
    }
}
