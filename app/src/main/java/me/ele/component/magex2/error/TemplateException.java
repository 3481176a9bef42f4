/*
 * Checked exception that carries an integer error code alongside the usual message and cause; each
 * constructor demands a code, and TEMPLATE_NOT_EXIST_ERROR is the only one defined here.
 */
package me.ele.component.magex2.error;

public class TemplateException extends Exception {
    public static final int TEMPLATE_NOT_EXIST_ERROR = 1;
    private int errorCode;

    public TemplateException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public TemplateException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public TemplateException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
