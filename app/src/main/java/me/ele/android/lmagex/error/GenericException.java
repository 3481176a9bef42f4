/*
 * Message-only subtype that sets no code, so getErrorCode returns the default UNKNOW.
 */
package me.ele.android.lmagex.error;

public class GenericException  extends LMagexException {

    public GenericException(String detailMessage) {
        super(detailMessage);
    }
}
