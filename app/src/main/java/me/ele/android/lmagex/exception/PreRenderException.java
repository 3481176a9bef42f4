/*
 * Pre-render failure exception; each constructor calls the matching LMagexException constructor
 * and then sets the error code to PRE_RENDER_ERROR.
 */
package me.ele.android.lmagex.exception;

public class PreRenderException extends LMagexException {

    public PreRenderException(String message) {
        super(message);
        setErrorCode("PRE_RENDER_ERROR");
    }

    public PreRenderException(Throwable cause) {
        super(cause);
        setErrorCode("PRE_RENDER_ERROR");
    }

    public PreRenderException(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("PRE_RENDER_ERROR");
    }
}
