/*
 * Cache failure exception; each constructor calls the matching LMagexException constructor and
 * then sets the error code to CACHE_ERROR.
 */
package me.ele.android.lmagex.exception;

public class CacheException extends LMagexException {

    public CacheException(String message) {
        super(message);
        setErrorCode("CACHE_ERROR");
    }

    public CacheException(Throwable cause) {
        super(cause);
        setErrorCode("CACHE_ERROR");
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("CACHE_ERROR");
    }
}
