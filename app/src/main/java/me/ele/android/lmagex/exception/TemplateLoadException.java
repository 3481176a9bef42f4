/*
 * Template loading failure exception; each constructor calls the matching LMagexException
 * constructor and then sets the error code to TEMPLATE_LOAD_ERROR.
 */
package me.ele.android.lmagex.exception;

public class TemplateLoadException extends LMagexException {

    public TemplateLoadException(String message) {
        super(message);
        setErrorCode("TEMPLATE_LOAD_ERROR");
    }

    public TemplateLoadException(Throwable cause) {
        super(cause);
        setErrorCode("TEMPLATE_LOAD_ERROR");
    }

    public TemplateLoadException(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("TEMPLATE_LOAD_ERROR");
    }
}
