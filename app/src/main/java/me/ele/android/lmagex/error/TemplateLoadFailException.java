/*
 * Narrower TemplateLoadException that sets no code of its own, so its error code stays
 * "TEMPLATE_LOAD_ERROR" and handlers for the parent type catch it.
 */
package me.ele.android.lmagex.error;

public class TemplateLoadFailException extends TemplateLoadException {

    public TemplateLoadFailException(String detailMessage) {
        super(detailMessage);
    }

    public TemplateLoadFailException(Throwable throwable) {
        super(throwable);
    }

    public TemplateLoadFailException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
