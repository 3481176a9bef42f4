/*
 * Exception for the no-cache-needed case; each constructor calls the matching LMagexException
 * constructor and then sets the error code to NOT_NEED_CACHE.
 */
package me.ele.android.lmagex.exception;

public class NotNeedCacheException extends LMagexException {

    public NotNeedCacheException(String message) {
        super(message);
        setErrorCode("NOT_NEED_CACHE");
    }

    public NotNeedCacheException(Throwable cause) {
        super(cause);
        setErrorCode("NOT_NEED_CACHE");
    }

    public NotNeedCacheException(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("NOT_NEED_CACHE");
    }
}
