/*
 * Exception for render failures: each of the three constructors passes its message or cause to
 * LMagexException, then sets the error code RENDER_ERROR.
 */
package me.ele.android.lmagex.error;

/**
 * 渲染失败异常
 */
public class RenderError extends LMagexException {

    public RenderError(String detailMessage) {
        super(detailMessage);
        setErrorCode("RENDER_ERROR");
    }

    public RenderError(Throwable throwable) {
        super(throwable);
        setErrorCode("RENDER_ERROR");
    }

    public RenderError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        setErrorCode("RENDER_ERROR");
    }
}
