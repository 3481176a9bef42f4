/*
 * Error tagged with code CACHE_ERROR. Each constructor sets the code after the superclass
 * constructor runs, replacing the default UNKNOW.
 */
package me.ele.android.lmagex.error;

public class CacheException extends LMagexException {

    public CacheException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("CACHE_ERROR");
    }

    public CacheException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("CACHE_ERROR");
    }

    public CacheException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("CACHE_ERROR");
    }
}
