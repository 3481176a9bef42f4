/*
 * Error tagged PRE_LOAD_TEMPLATE_ERROR by every constructor. Unlike the template load and download
 * errors, it has no attachable TemplateModel2.
 */
package me.ele.android.lmagex.error;

public class PreLoadTemplateException extends LMagexException {

    public PreLoadTemplateException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("PRE_LOAD_TEMPLATE_ERROR");
    }

    public PreLoadTemplateException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("PRE_LOAD_TEMPLATE_ERROR");
    }

    public PreLoadTemplateException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        setErrorCode("PRE_LOAD_TEMPLATE_ERROR");
    }
}
