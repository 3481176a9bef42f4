/*
 * Error tagged LOAD_INDEX_MIST_RES_ERROR by each of its three constructors, which accept a
 * message, a cause or both. It has no fields beyond those it inherits.
 */
package me.ele.android.lmagex.error;

public class LoadIndexMistResException extends LMagexException {

    public LoadIndexMistResException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("LOAD_INDEX_MIST_RES_ERROR");
    }

    public LoadIndexMistResException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("LOAD_INDEX_MIST_RES_ERROR");
    }

    public LoadIndexMistResException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("LOAD_INDEX_MIST_RES_ERROR");
    }
}
