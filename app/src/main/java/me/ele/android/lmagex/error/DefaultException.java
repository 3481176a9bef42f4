/*
 * Single-constructor subtype that sets no code, leaving the default UNKNOW.
 */
package me.ele.android.lmagex.error;

public class DefaultException extends LMagexException {

    public DefaultException(String detailMessage) {
        super(detailMessage);
    }
}
