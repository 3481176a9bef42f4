/*
 * Error tagged UNLOGIN by every constructor, replacing the default UNKNOW. It carries only a
 * message and a cause.
 */
package me.ele.android.lmagex.error;

public class UnloginException extends LMagexException {

    public UnloginException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("UNLOGIN");
    }

    public UnloginException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("UNLOGIN");
    }

    public UnloginException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("UNLOGIN");
    }
}
