/*
 * Pairs a Mist item id with a sub-template name in plain mutable fields with getters and setters
 * and no logic.
 */
package com.ralrolia.mist.mist_flutter.model;

/**
 * FlutterSubTemplate子模板定义
 */

public class FlutterSubTemplate {
    public long getMistItemId() {
        return mistItemId;
    }

    public void setMistItemId(long mistItemId) {
        this.mistItemId = mistItemId;
    }

    private long mistItemId;

    public String getSubTemplateName() {
        return subTemplateName;
    }

    public void setSubTemplateName(String subTemplateName) {
        this.subTemplateName = subTemplateName;
    }

    private String subTemplateName;

}
