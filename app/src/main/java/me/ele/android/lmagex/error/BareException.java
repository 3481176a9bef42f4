/*
 * LMagexException subtype whose constructors only pass their arguments up and set no code.
 * Instances therefore keep the default error code UNKNOW and the reporting flag true.
 */
package me.ele.android.lmagex.error;

public class BareException extends LMagexException {

    public BareException(String detailMessage) {
        super(detailMessage);
    }

    public BareException(Throwable throwable) {
        super(throwable);
    }

    public BareException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
