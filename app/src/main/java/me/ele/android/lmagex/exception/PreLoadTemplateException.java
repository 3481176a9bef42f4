/*
 * Template preloading failure exception; each constructor calls the matching LMagexException
 * constructor and then sets the error code to PRE_LOAD_TEMPLATE_ERROR.
 */
package me.ele.android.lmagex.exception;

public class PreLoadTemplateException extends LMagexException {

    public PreLoadTemplateException(String message) {
        super(message);
        setErrorCode("PRE_LOAD_TEMPLATE_ERROR");
    }

    public PreLoadTemplateException(Throwable cause) {
        super(cause);
        setErrorCode("PRE_LOAD_TEMPLATE_ERROR");
    }

    public PreLoadTemplateException(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("PRE_LOAD_TEMPLATE_ERROR");
    }
}
