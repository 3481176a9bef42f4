// Stand-in for the mini-app kernel's resource models (com.alibaba.ariver.resource.api.models): the kernel is not had here.
package com.alibaba.ariver.resource.api.models;

/** The template an app is made from, with its extension. */
public class TemplateConfigModel {
    private String templateId;
    private String templateVersion;
    private String appKey;
    private String extUrl;
    private TemplateExtModel extModel;

    /** Whether the app names a template. */
    public boolean isTemplateValid() {
        return templateId != null && !templateId.isEmpty();
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getExtUrl() {
        return extUrl;
    }

    public void setExtUrl(String extUrl) {
        this.extUrl = extUrl;
    }

    public TemplateExtModel getExtModel() {
        return extModel;
    }

    public void setExtModel(TemplateExtModel extModel) {
        this.extModel = extModel;
    }
}
