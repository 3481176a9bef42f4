/*
 * Render failure exception; each constructor calls the matching LMagexException constructor and
 * then sets the error code to RENDER_ERROR.
 */
package me.ele.android.lmagex.exception;

public class RenderException extends LMagexException {

    public RenderException(String message) {
        super(message);
        setErrorCode("RENDER_ERROR");
    }

    public RenderException(Throwable cause) {
        super(cause);
        setErrorCode("RENDER_ERROR");
    }

    public RenderException(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("RENDER_ERROR");
    }
}
