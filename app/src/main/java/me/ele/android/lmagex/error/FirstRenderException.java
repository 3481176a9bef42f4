/*
 * Error tagged FIRST_RENDER_ERROR by every constructor, replacing the inherited default. A
 * message, a cause or both may be supplied, and they are passed unchanged to the superclass.
 */
package me.ele.android.lmagex.error;

public class FirstRenderException extends LMagexException {

    public FirstRenderException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("FIRST_RENDER_ERROR");
    }

    public FirstRenderException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("FIRST_RENDER_ERROR");
    }

    public FirstRenderException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("FIRST_RENDER_ERROR");
    }
}
