/*
 * Error tagged SET_STATE_RENDER_ERROR by all three constructors. It adds no fields, so the code
 * and its type are what set it apart.
 */
package me.ele.android.lmagex.error;

public class SetStateRenderException extends LMagexException {

    public SetStateRenderException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("SET_STATE_RENDER_ERROR");
    }

    public SetStateRenderException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("SET_STATE_RENDER_ERROR");
    }

    public SetStateRenderException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("SET_STATE_RENDER_ERROR");
    }
}
