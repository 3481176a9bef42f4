/*
 * Holds the outcome of a template download as two lists, one of the templates that finished and
 * one of those that failed. The constructor copies each non-null list, while the setters store and
 * the getters return the list itself.
 */
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载结果
 */
public class DXNotificationDownloadResult {

    private List<DXTemplateItem> finishedTemplates;

    private List<DXTemplateItem> failedTemplates;

    static {
        ReportUtil.addClassCallTime(-2082323339);
    }

    public DXNotificationDownloadResult(List<DXTemplateItem> finishedTemplates, List<DXTemplateItem> failedTemplates){
        // A null argument leaves its field null rather than an empty list, so the matching getter
        // returns null.
        if(finishedTemplates != null){
            this.finishedTemplates = new ArrayList<>(finishedTemplates);
        }
        if(failedTemplates != null){
            this.failedTemplates = new ArrayList<>(failedTemplates);
        }
    }

    /**
     * The internal list is returned as is, so changes the caller makes to it change this result.
     */
    public List<DXTemplateItem> getFinishedTemplates() {
        return finishedTemplates;
    }

    public void setFinishedTemplates(List<DXTemplateItem> finishedTemplates) {
        this.finishedTemplates = finishedTemplates;
    }

    public List<DXTemplateItem> getFailedTemplates() {
        return failedTemplates;
    }

    public void setFailedTemplates(List<DXTemplateItem> failedTemplates) {
        this.failedTemplates = failedTemplates;
    }


}
