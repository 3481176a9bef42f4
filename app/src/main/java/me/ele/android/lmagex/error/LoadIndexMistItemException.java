/*
 * Error tagged LOAD_INDEX_MIST_ITEM_ERROR by each of its three constructors. It adds no state of
 * its own, so only its type, its code and the inherited report flag distinguish it.
 */
package me.ele.android.lmagex.error;

public class LoadIndexMistItemException  extends LMagexException {

    public LoadIndexMistItemException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("LOAD_INDEX_MIST_ITEM_ERROR");
    }

    public LoadIndexMistItemException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("LOAD_INDEX_MIST_ITEM_ERROR");
    }

    public LoadIndexMistItemException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("LOAD_INDEX_MIST_ITEM_ERROR");
    }
}
