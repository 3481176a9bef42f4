/*
 * Exception for template loading failures. Every constructor tags it "TEMPLATE_LOAD_ERROR", and it
 * can optionally carry the TemplateModel2 concerned.
 */
package me.ele.android.lmagex.error;

import me.ele.android.lmagex.model.TemplateModel2;

public class TemplateLoadException extends LMagexException {

    private TemplateModel2 templateModel;

    public TemplateLoadException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("TEMPLATE_LOAD_ERROR");
    }

    public TemplateLoadException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("TEMPLATE_LOAD_ERROR");
    }

    public TemplateLoadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("TEMPLATE_LOAD_ERROR");
    }

    /**
     * Declared to return TemplateLoadException, so when called on a TemplateLoadFailException the
     * chained result has the parent type and needs a cast to be used as the subclass.
     */
    public TemplateLoadException setTemplateModel(TemplateModel2 templateModel) {
        this.templateModel = templateModel;
        return this;
    }

    public TemplateModel2 getTemplateModel() {
        return templateModel;
    }
}
