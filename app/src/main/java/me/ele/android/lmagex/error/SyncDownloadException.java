/*
 * Synchronous counterpart of AsyncDownloadException, with the same three constructors and chaining
 * setter. Each constructor passes "SYNC_DOWNLOAD_ERROR" to setErrorCode instead, so handlers can
 * tell the two apart.
 */
package me.ele.android.lmagex.error;

import me.ele.android.lmagex.model.TemplateModel2;

public class SyncDownloadException extends LMagexException {

    /**
     * Null unless setTemplateModel was called; no constructor takes it.
     */
    private TemplateModel2 templateModel;

    public SyncDownloadException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("SYNC_DOWNLOAD_ERROR");
    }

    public SyncDownloadException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("SYNC_DOWNLOAD_ERROR");
    }

    public SyncDownloadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("SYNC_DOWNLOAD_ERROR");
    }

    public SyncDownloadException setTemplateModel(TemplateModel2 templateModel) {
        this.templateModel = templateModel;
        return this;
    }

    public TemplateModel2 getTemplateModel() {
        return templateModel;
    }
}
