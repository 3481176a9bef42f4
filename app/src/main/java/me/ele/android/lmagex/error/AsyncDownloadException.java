/*
 * Exception for a failed asynchronous download. Each of the three constructors passes
 * "ASYNC_DOWNLOAD_ERROR" to setErrorCode after the superclass call, and an optional TemplateModel2
 * can be attached.
 */
package me.ele.android.lmagex.error;

import me.ele.android.lmagex.model.TemplateModel2;

public class AsyncDownloadException extends LMagexException {

    private TemplateModel2 templateModel;

    public AsyncDownloadException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("ASYNC_DOWNLOAD_ERROR");
    }

    public AsyncDownloadException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("ASYNC_DOWNLOAD_ERROR");
    }

    public AsyncDownloadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("ASYNC_DOWNLOAD_ERROR");
    }

    /**
     * Returns this so a template can be attached inline, as in throw new
     * AsyncDownloadException(msg).setTemplateModel(t).
     */
    public AsyncDownloadException setTemplateModel(TemplateModel2 templateModel) {
        this.templateModel = templateModel;
        return this;
    }

    public TemplateModel2 getTemplateModel() {
        return templateModel;
    }
}
