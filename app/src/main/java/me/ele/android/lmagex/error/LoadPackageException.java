/*
 * Error tagged LOAD_PACKAGE_ERROR by every constructor, overwriting the default UNKNOW. The
 * message, the cause or both go unchanged to the superclass.
 */
package me.ele.android.lmagex.error;

public class LoadPackageException extends LMagexException {

    public LoadPackageException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("LOAD_PACKAGE_ERROR");
    }

    public LoadPackageException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("LOAD_PACKAGE_ERROR");
    }

    public LoadPackageException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("LOAD_PACKAGE_ERROR");
    }
}
