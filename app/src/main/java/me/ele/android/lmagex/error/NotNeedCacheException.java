/*
 * Error tagged NOT_NEED_CACHE by every constructor. Apart from that code it behaves like its
 * parent and carries the message and cause it was given.
 */
package me.ele.android.lmagex.error;

public class NotNeedCacheException  extends LMagexException {

    public NotNeedCacheException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("NOT_NEED_CACHE");
    }

    public NotNeedCacheException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("NOT_NEED_CACHE");
    }

    public NotNeedCacheException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("NOT_NEED_CACHE");
    }
}
