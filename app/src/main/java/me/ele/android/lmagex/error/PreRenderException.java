/*
 * Error tagged PRE_RENDER_ERROR by each constructor. The message, the cause or both are passed
 * straight to the superclass.
 */
package me.ele.android.lmagex.error;

public class PreRenderException extends LMagexException {

    public PreRenderException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("PRE_RENDER_ERROR");
    }

    public PreRenderException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("PRE_RENDER_ERROR");
    }

    public PreRenderException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("PRE_RENDER_ERROR");
    }
}
